package app.torverio;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Records the vector from pointer 0 to pointer 1 for both the start event and the current event.
 */
public abstract class TwoFingerGesture extends TouchGesture {
    
    private float prevX;
    private float prevY;

    private final float edgeSlop;

    protected float startDx;
    protected float startDy;
    protected float currentDx;
    protected float currentDy;

    public TwoFingerGesture(Context context) {
        super(context);

        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    protected void recordEvent(final MotionEvent event) {
        super.recordEvent(event);
        final MotionEvent e1 = startEvent;
        prevX = -1;
        prevY = -1;

        final float px1 = e1.getX(0);
        final float py1 = e1.getY(0);
        final float px2 = e1.getX(1);
        final float py2 = e1.getY(1);
        // For example, pointers at (100,200) and (300,250) give startDx 200 and startDy 50.
        startDx = px2 - px1;
        startDy = py2 - py1;

        final float cx1 = event.getX(0);
        final float cy1 = event.getY(0);
        final float cx2 = event.getX(1);
        final float cy2 = event.getY(1);
        currentDx = cx2 - cx1;
        currentDy = cy2 - cy1;
    }

    /**
     * Returns false by default. Subclasses may override it to delay the start of the gesture.
     */
    protected boolean isValidGesture(final MotionEvent event) {
        return false;
    }
}
