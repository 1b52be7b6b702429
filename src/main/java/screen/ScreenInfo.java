package screen;

import android.app.Activity;

/**
 * The screen's width in dp and the width class it falls in, as the resource buckets sort it:
 * below 600dp a phone, from 600dp a 7" tablet, from 720dp a 10" tablet.
 */
public class ScreenInfo {

    public final int dpWidth;
    public final float density;
    public final boolean isTablet;
    public final boolean isLargeTablet;

    private ScreenInfo(int dpWidth, float density) {
        this.dpWidth = dpWidth;
        this.density = density;
        this.isTablet = dpWidth >= 600;
        this.isLargeTablet = dpWidth >= 720;
    }

    /**
     * dpWidth is the display width in pixels divided by the activity's density.
     */
    public static ScreenInfo forWidth(Activity activity, int dpWidth) {
        return new ScreenInfo(dpWidth, activity.getResources().getDisplayMetrics().density);
    }
}
