/*
 * Handles clicks from the first color picker: the value -1 starts an animated switch to the second
 * picker, and any other value becomes the preview text color and the activity's selectedColor. The
 * views and animations are held in package-private fields so ColorTab1AnimationListener can finish
 * the switch once the animation ends.
 */
package com.renlazo.nameonthecake;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.renlazo.nameonthecake.views.ColorTabview1;
import com.renlazo.nameonthecake.views.ColorTabview2;

import listeners.OnView1ClickListener;

/**
 * Class ColorTab1Listener is the listener for view 1 which handles view selections and animations.
 */
class ColorTab1Listener implements OnView1ClickListener {
    final TextEditActivity activity;
    final LinearLayout view1Layout;
    final Animation scaleInAnim;
    final LinearLayout view2Layout;
    final ColorTabview1 colorTabView1;
    final ColorTabview2 colorTabView2;
    final Animation scaleOutAnim;

    ColorTab1Listener(TextEditActivity activity, LinearLayout view1Layout, Animation scaleInAnim, LinearLayout view2Layout,
                      ColorTabview1 colorTabView1, ColorTabview2 colorTabView2, Animation scaleOutAnim) {
        this.activity = activity;
        this.view1Layout = view1Layout;
        this.scaleInAnim = scaleInAnim;
        this.view2Layout = view2Layout;
        this.colorTabView1 = colorTabView1;
        this.colorTabView2 = colorTabView2;
        this.scaleOutAnim = scaleOutAnim;
    }

    @Override
    public void onView1Click(int color) {
        // An int of -1 is also the value of opaque white (0xFFFFFFFF), so that color takes this
        // branch instead of being applied.
        if (color == -1) {
            view1Layout.startAnimation(scaleInAnim);
            // The same scaleInAnim instance is shared with ColorTab2Listener, so its listener is
            // reset on every switch to point at this direction's end handler; the end callback
            // arrives on a later frame, after this assignment.
            scaleInAnim.setAnimationListener(new ColorTab1AnimationListener(this));
        } else {
            activity.previewText.setTextColor(color);
            // Stored on the activity so done() can save it.
            activity.selectedColor = color;
        }
    }
}
