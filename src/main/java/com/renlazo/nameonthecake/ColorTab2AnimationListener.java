/*
 * When the animation on the second color panel ends, hides that panel and its picker, shows the
 * first panel and picker, and plays the parent's scaleOutAnim on the first panel, taking every
 * view and animation from the owning ColorTab2Listener.
 */
package com.renlazo.nameonthecake;

import android.view.View;
import android.view.animation.Animation;

/**
 * Class ColorTab2AnimationListener is the animation listener for color tab's view 2 to view 1 transition.
 */
class ColorTab2AnimationListener implements Animation.AnimationListener {
    final ColorTab2Listener parent;

    ColorTab2AnimationListener(ColorTab2Listener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The swap waits for the end callback so the second panel stays visible for its whole
        // animation.
        parent.view1Layout.setVisibility(View.VISIBLE);
        parent.view2Layout.setVisibility(View.GONE);
        parent.colorTabView1.setVisibility(View.VISIBLE);
        parent.colorTabView2.setVisibility(View.GONE);
        parent.view1Layout.startAnimation(parent.scaleOutAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Empty implementation
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Empty implementation
    }
}
