package screen;

import android.app.Activity;

/**
 * The screen's width in dp, with the activity's density it was worked out with.
 */
public class ScreenInfo {

    public final int dpWidth;
    public final float density;

    private ScreenInfo(int dpWidth, float density) {
        this.dpWidth = dpWidth;
        this.density = density;
    }

    /**
     * dpWidth is the display width in pixels divided by the activity's density.
     */
    public static ScreenInfo forWidth(Activity activity, int dpWidth) {
        return new ScreenInfo(dpWidth, activity.getResources().getDisplayMetrics().density);
    }
}
