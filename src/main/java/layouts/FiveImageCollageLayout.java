package layouts;

import android.content.Context;

/**
 * 5 image slots: two on top, three below. The editor always passes count 0.
 */
public class FiveImageCollageLayout extends ImageCollageLayout {

    private static final float T = 1 / 3f;

    private static final float[][] RECTS = {{0, 0, 0.5f, 0.5f}, {0.5f, 0, 1, 0.5f}, {0, 0.5f, T, 1}, {T, 0.5f, 2 * T, 1}, {2 * T, 0.5f, 1, 1}};

    public FiveImageCollageLayout(Context context, int count) {
        super(context, RECTS);
    }
}
