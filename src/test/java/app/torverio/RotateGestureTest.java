/*
 * Feeds a rotate gesture detector hand-built two-pointer events and records its listener calls in
 * order, checking the pivot at the start, the angle each move reports and the end call.
 */
package app.torverio;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotateGestureTest {

    public static MotionEvent twoFingers(int action, float x1, float y1, float x2, float y2) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1; coords[0].y = y1; coords[0].pressure = 1;
        coords[1].x = x2; coords[1].y = y2; coords[1].pressure = 1;
        // The event times are zero and the pointers are 0 and 1 at full pressure; the trailing
        // arguments give precision 1 and zero for meta state, buttons, device, edge flags, source
        // and flags.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void reportsBeginRotationAndEndForTwoFingers() {
        final List<String> calls = new ArrayList<>();
        RotateGesture gesture = new RotateGesture(RuntimeEnvironment.getApplication(), new RotateGesture.RotateListener() {
            public boolean onRotateBegin(RotateGesture g) {
                calls.add("begin " + g.getPivotX() + "," + g.getPivotY());
                return true;
            }
            public boolean onRotate(RotateGesture g) {
                calls.add("rotate " + Math.round(g.getRotation()));
                return true;
            }
            public void onRotateEnd(RotateGesture g) {
                calls.add("end");
            }
        });
        // This marks pointer index 1 as the finger that goes down and later lifts.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The fingers are at (100,100) and (200,100), so the pivot is their midpoint, (150,100).
        gesture.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | pointer1, 100, 100, 200, 100));
        gesture.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        // The second finger turns 90 degrees per move: 0 to 90, then 90 to 180. Each move reports
        // the previous angle minus the current one, -90 both times.
        gesture.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 0, 100));
        gesture.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | pointer1, 100, 100, 0, 100));
        assertEquals("[begin 150.0,100.0, rotate -90, rotate -90, end]", calls.toString());
    }
}
