/*
 * Tracks a two-finger rotation and reports it to a RotateListener. Before a gesture is in
 * progress, a second pointer going down copies the event as the start and fixes the pivot at the
 * midpoint of the first two pointers. onRotateBegin then decides whether tracking begins. After
 * that, moves call onRotate and may rebase the start event, while a lifted pointer or a cancel
 * calls onRotateEnd and resets. getRotation compares the pointer-0-to-pointer-1 vectors of the
 * start and latest events.
 */
package app.torverio;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public class RotateGesture extends TwoFingerGesture {

    private final RotateListener listener;
    private float pivotX;
    private float pivotY;

    private boolean valid;

    public RotateGesture(Context context, RotateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void handleStart(final int action, final MotionEvent event) {
        switch(action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Clears any event copies left from an earlier gesture before taking a new start
                // event.
                reset();

                startEvent = MotionEvent.obtain(event);
                timeDelta = 0;
                // The pivot is computed once per gesture and is not updated on later moves.
                pivotX = (event.getX(1) + event.getX(0)) / 2;
                pivotY = (event.getY(0) + event.getY(1))/ 2 ;
                Log.d("DEBUG" , "handleStartProgressEvent Pivot Calculated : "+pivotX+"   "+pivotY);
                recordEvent(event);
                // isValidGesture is not overridden here, so the TwoFingerGesture version returns
                // false, the break is taken, and onRotateBegin sets inProgress.
                valid = isValidGesture(event);
                if (valid) {
                    return;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // With valid false, a move before the gesture starts returns without notifying the
                // listener.
                if (!valid) {
                    return;
                }
                valid = isValidGesture(event);
                if (valid) {
                    return;
                }
                break;
            }
            default:
                return;
        }

        inProgress = listener.onRotateBegin(this);
    }

    @Override
    protected void handleProgress(final int action, final MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:{
                recordEvent(event);
                // valid is false here because isValidGesture returns false, so the end callback
                // fires before reset.
                if (!valid) {
                    listener.onRotateEnd(this);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (!valid) {
                    listener.onRotateEnd(this);
                }
                reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Because of &&, onRotate is not called when the pressure ratio is 0.67 or less,
                // e.g. 0.5 / 1.0 = 0.5.
                recordEvent(event);
                // Only take the current event as the new start while the pressure ratio stays above the threshold.
                if (pressure / startPressure > 0.67F
                        && listener.onRotate(this)) {
                    startEvent.recycle();
                    // Rebasing makes the next getRotation measure only the turn since this
                    // accepted move.
                    startEvent = MotionEvent.obtain(event);
                }
                break;
            }
        }
    }

    @Override
    protected void reset() {
        super.reset();
        valid = false;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotation() {
        // The result is in degrees, start angle minus current angle: a start vector of (100, 0)
        // gives 0 and a current vector of (0, 100) gives 90, so the result is -90.
        return (float)((Math.atan2(startDy, startDx)
                - Math.atan2(currentDy, currentDx)) * 180.0 / Math.PI);
    }

    public interface RotateListener {

        boolean onRotateBegin(RotateGesture detector);
        boolean onRotate(RotateGesture detector);
        void onRotateEnd(RotateGesture detector);
    }
}
