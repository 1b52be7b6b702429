package manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renlazo.nameonthecake.CakeNameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The manual collage: its photo sits on the frame's window, keeps its place when the area is reshaped, and deselects on the editor's marker touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutViewTest {

    static int pixel(CollageLayoutView view, int x, int y) {
        return CakeNameTest.render(view).getPixel(x, y);
    }

    static void send(CollageLayoutView view, long at, int action, int metaState) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, 200, 200, metaState));
    }

    @Test
    public void photoSitsOnTheFrameWindowAndKeepsItsPlaceWhenReshaped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollageLayoutView view = new CollageLayoutView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();

        // a 200x100 photo, red on the left and blue on the right, fitted to 400x200 at the window (25%, 50%)
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        new Canvas(photo).drawRect(0, 0, 100, 100, paint(Color.RED));
        view.setMainImage(photo, null, 25, 50, true);
        assertEquals(-100, view.getImage().getPositionX(), 0.5f);
        assertEquals(100, view.getImage().getPositionY(), 0.5f);

        // another frame moves the photo to its window
        view.setMainImageLocation(new float[]{50, 50});
        assertEquals(Color.RED, pixel(view, 100, 200));
        assertEquals(Color.BLUE, pixel(view, 300, 200));

        // the editing area takes a new shape: the photo keeps its place on the stretched frame
        view.layout(0, 0, 200, 400);
        assertEquals(100, view.getImage().getPositionX() + view.getImage().getBoundsWidth() / 2, 0.5f);
        assertEquals(200, view.getImage().getPositionY() + view.getImage().getBoundsHeight() / 2, 0.5f);
        view.layout(0, 0, 400, 400);

        // a touch on the photo selects it; the editor's marker touch drops the selection
        long t = SystemClock.uptimeMillis();
        send(view, t + 1000, MotionEvent.ACTION_DOWN, 0);
        assertTrue(view.getImage().isActive());
        send(view, t + 1050, MotionEvent.ACTION_UP, 0);
        send(view, t + 2000, MotionEvent.ACTION_DOWN, 5363534);
        assertFalse(view.getImage().isActive());
    }

    static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }
}
