package utils;

import com.renlazo.nameonthecake.R;

/**
 * Fixed data of the birthday frame editor.
 */
public class Constants {

    /**
     * The frames offered by the frame picker. The picker shows them two per row, so the count is
     * even, and the editor opens on index 7 when started from another editor.
     */
    public static final int[] FRAME_RESOURCES = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8
    };

    /**
     * Centre of each frame's photo window as {x, y} in percent of the frame size, in the order of
     * FRAME_RESOURCES.
     */
    public static final float[][] FRAME_LOCATIONS = {
            {50, 50}, {50, 45}, {50, 40}, {40, 50},
            {35, 35}, {60, 60}, {50, 55}, {50, 50}
    };

    /**
     * The overlay stickers of the sticker pager.
     */
    public static final int[] FRAME_OVERLAYS = {
            R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3,
            R.drawable.overlay_4, R.drawable.overlay_5, R.drawable.overlay_6
    };

    public static final String SHARE_TEXT = "Made with Name on Cake: https://play.google.com/store/apps/details?id=com.renlazo.nameonthecake";
}
