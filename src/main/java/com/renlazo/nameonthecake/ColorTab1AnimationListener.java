/*
 * When the animation on the first color panel ends, hides that panel and its picker, shows the
 * second panel and picker, and plays the parent's scaleOutAnim on the second panel, taking every
 * view and animation from the owning ColorTab1Listener.
 */
package com.renlazo.nameonthecake;

import android.view.View;
import android.view.animation.Animation;

/**
 * Class ColorTab1AnimationListener is the animation listener for color tab's view 1 to view 2 transition.
 */
class ColorTab1AnimationListener implements Animation.AnimationListener {
    final ColorTab1Listener parent;

    ColorTab1AnimationListener(ColorTab1Listener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The swap waits for the end callback so the first panel stays visible for its whole
        // animation.
        parent.view1Layout.setVisibility(View.GONE);
        parent.view2Layout.setVisibility(View.VISIBLE);
        parent.colorTabView1.setVisibility(View.GONE);
        parent.colorTabView2.setVisibility(View.VISIBLE);
        parent.view2Layout.startAnimation(parent.scaleOutAnim);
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
