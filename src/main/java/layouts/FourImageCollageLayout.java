package layouts;

import android.content.Context;

/**
 * 4 image slots in a two by two grid. The editor always passes count 0.
 */
public class FourImageCollageLayout extends ImageCollageLayout {

    private static final float[][] RECTS = {{0, 0, 0.5f, 0.5f}, {0.5f, 0, 1, 0.5f}, {0, 0.5f, 0.5f, 1}, {0.5f, 0.5f, 1, 1}};

    public FourImageCollageLayout(Context context, int count) {
        super(context, RECTS);
    }
}
