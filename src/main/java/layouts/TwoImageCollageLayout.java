package layouts;

import android.content.Context;

/**
 * 2 image slots, side by side. The editor always passes count 0.
 */
public class TwoImageCollageLayout extends ImageCollageLayout {

    private static final float[][] RECTS = {{0, 0, 0.5f, 1}, {0.5f, 0, 1, 1}};

    public TwoImageCollageLayout(Context context, int count) {
        super(context, RECTS);
    }
}
