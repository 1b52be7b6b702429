package layouts;

import android.content.Context;

/**
 * 2 image slots. count picks the arrangement, 0: side by side; 1: one above the other.
 */
public class TwoImageCollageLayout extends ImageCollageLayout {

    private static final float[][][] ARRANGEMENTS = {
            {{0, 0, 0.5f, 1}, {0.5f, 0, 1, 1}},
            {{0, 0, 1, 0.5f}, {0, 0.5f, 1, 1}}
    };

    public TwoImageCollageLayout(Context context, int count) {
        super(context, ARRANGEMENTS[count]);
    }
}
