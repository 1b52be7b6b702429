/*
 * Base for gesture detectors: onTouchEvent sends each event to handleStart until a subclass sets
 * inProgress, and to handleProgress after that. Subclasses keep a copied start event and the
 * previous event, and recordEvent refreshes the elapsed time and pressures relative to the start.
 */
package app.torverio;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGesture {

    protected boolean inProgress;

    protected MotionEvent startEvent;
    protected MotionEvent prevEvent;

    protected long timeDelta;
    protected float pressure;
    protected float startPressure;

    protected final Context context;

    public TouchGesture(Context context) {
        this.context = context;
    }

    protected abstract void handleStart(final int action, final MotionEvent event);
    protected abstract void handleProgress(final int action, final MotionEvent event);

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!inProgress) {
            handleStart(action, event);
        } else {
            handleProgress(action, event);
        }
        // Every event is reported as consumed.
        return true;
    }

    /**
     * Recycles both obtained copies and clears inProgress, so the next event goes back to
     * handleStart.
     */
    protected void reset() {
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        inProgress = false;
    }

    protected void recordEvent(final MotionEvent event) {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        prevEvent = MotionEvent.obtain(event);

        // startEvent must be set before this call, because it is dereferenced here.
        timeDelta = event.getEventTime() - startEvent.getEventTime();
        pressure = event.getPressure(event.getActionIndex());
        startPressure = startEvent.getPressure(startEvent.getActionIndex());
    }
}
