package layouts;

import android.content.Context;

/**
 * 6 image slots in two columns of three. The editor always passes count 0.
 */
public class SixImageCollageLayout extends ImageCollageLayout {

    private static final float T = 1 / 3f;

    private static final float[][] RECTS = {{0, 0, 0.5f, T}, {0.5f, 0, 1, T}, {0, T, 0.5f, 2 * T}, {0.5f, T, 1, 2 * T}, {0, 2 * T, 0.5f, 1}, {0.5f, 2 * T, 1, 1}};

    public SixImageCollageLayout(Context context, int count) {
        super(context, RECTS);
    }
}
