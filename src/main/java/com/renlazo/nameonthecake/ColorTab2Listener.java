/*
 * Handles clicks from the second color picker: the value -1 starts an animated switch back to the
 * first picker, and any other value becomes the preview text color and the activity's
 * selectedColor. The views and animations are held in package-private fields so
 * ColorTab2AnimationListener can finish the switch once the animation ends.
 */
package com.renlazo.nameonthecake;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.renlazo.nameonthecake.views.ColorTabview1;
import com.renlazo.nameonthecake.views.ColorTabview2;

import listeners.OnView2ClickListener;

/**
 * Class ColorTab2Listener is the listener for view 2 which handles view selections and animations.
 */
class ColorTab2Listener implements OnView2ClickListener {
    final TextEditActivity activity;
    final LinearLayout view2Layout;
    final Animation scaleInAnim;
    final LinearLayout view1Layout;
    final ColorTabview1 colorTabView1;
    final ColorTabview2 colorTabView2;
    final Animation scaleOutAnim;

    ColorTab2Listener(TextEditActivity activity, LinearLayout view2Layout, Animation scaleInAnim, LinearLayout view1Layout,
                      ColorTabview1 colorTabView1, ColorTabview2 colorTabView2, Animation scaleOutAnim) {
        this.activity = activity;
        this.view2Layout = view2Layout;
        this.scaleInAnim = scaleInAnim;
        this.view1Layout = view1Layout;
        this.colorTabView1 = colorTabView1;
        this.colorTabView2 = colorTabView2;
        this.scaleOutAnim = scaleOutAnim;
    }

    @Override
    public void onView2Click(int color) {
        // An int of -1 is also the value of opaque white (0xFFFFFFFF), so that color takes this
        // branch instead of being applied.
        if (color == -1) {
            view2Layout.startAnimation(scaleInAnim);
            // The same scaleInAnim instance is shared with ColorTab1Listener, so its listener is
            // reset on every switch to point at this direction's end handler; the end callback
            // arrives on a later frame, after this assignment.
            scaleInAnim.setAnimationListener(new ColorTab2AnimationListener(this));
        } else {
            activity.previewText.setTextColor(color);
            // Stored on the activity so done() can save it.
            activity.selectedColor = color;
        }
    }
}
