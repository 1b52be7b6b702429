package layouts;

import android.content.Context;

/**
 * 3 image slots: a tall one on the left, two stacked on the right. The editor always passes count 0.
 */
public class ThreeImageCollageLayout extends ImageCollageLayout {

    private static final float[][] RECTS = {{0, 0, 0.5f, 1}, {0.5f, 0, 1, 0.5f}, {0.5f, 0.5f, 1, 1}};

    public ThreeImageCollageLayout(Context context, int count) {
        super(context, RECTS);
    }
}
