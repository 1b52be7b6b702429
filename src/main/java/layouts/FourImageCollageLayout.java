package layouts;

import android.content.Context;

/**
 * 4 image slots. count picks the arrangement, 0: a two by two grid; 1: a wide one on top, three below.
 */
public class FourImageCollageLayout extends ImageCollageLayout {

    private static final float T = 1 / 3f;

    private static final float[][][] ARRANGEMENTS = {
            {{0, 0, 0.5f, 0.5f}, {0.5f, 0, 1, 0.5f}, {0, 0.5f, 0.5f, 1}, {0.5f, 0.5f, 1, 1}},
            {{0, 0, 1, 0.5f}, {0, 0.5f, T, 1}, {T, 0.5f, 2 * T, 1}, {2 * T, 0.5f, 1, 1}}
    };

    public FourImageCollageLayout(Context context, int count) {
        super(context, ARRANGEMENTS[count]);
    }
}
