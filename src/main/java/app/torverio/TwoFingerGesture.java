/*
 * On each recorded event, computes the vector from pointer 0 to pointer 1 for both the start event
 * and the current event, so subclasses can compare the two.
 */
package app.torverio;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TwoFingerGesture extends TouchGesture {

    protected float startDx;
    protected float startDy;
    protected float currentDx;
    protected float currentDy;

    public TwoFingerGesture(Context context) {
        super(context);
    }

    @Override
    protected void recordEvent(final MotionEvent event) {
        super.recordEvent(event);

        // Reads pointer index 1, so both events need at least two pointers; on ACTION_POINTER_UP
        // the lifting pointer is still included.
        final float px1 = startEvent.getX(0);
        final float py1 = startEvent.getY(0);
        final float px2 = startEvent.getX(1);
        final float py2 = startEvent.getY(1);
        startDx = px2 - px1;
        startDy = py2 - py1;

        final float cx1 = event.getX(0);
        final float cy1 = event.getY(0);
        final float cx2 = event.getX(1);
        final float cy2 = event.getY(1);
        currentDx = cx2 - cx1;
        currentDy = cy2 - cy1;
    }

    protected boolean isValidGesture(final MotionEvent event) {
        // Returns false unless a subclass overrides it.
        return false;
    }
}
