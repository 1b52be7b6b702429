package layouts;

import android.content.Context;

/**
 * 3 image slots. count picks the arrangement, 0: a tall one on the left, two stacked on the right; 1: a wide one on top, two below.
 */
public class ThreeImageCollageLayout extends ImageCollageLayout {

    private static final float[][][] ARRANGEMENTS = {
            {{0, 0, 0.5f, 1}, {0.5f, 0, 1, 0.5f}, {0.5f, 0.5f, 1, 1}},
            {{0, 0, 1, 0.5f}, {0, 0.5f, 0.5f, 1}, {0.5f, 0.5f, 1, 1}}
    };

    public ThreeImageCollageLayout(Context context, int count) {
        super(context, ARRANGEMENTS[count]);
    }
}
