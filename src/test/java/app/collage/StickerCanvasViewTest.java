package app.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.nameonthecake.CakeNameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import item.TextItem;
import utils.Constants;

/** The sticker canvas of the frame editor: its items are selected, moved, turned, resized, removed and edited. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasViewTest {

    static StickerCanvasView canvas(int w, int h) {
        StickerCanvasView view = new StickerCanvasView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    /** The screen draws between touches; drawing also places the items' handles. */
    static Bitmap frame(View view) {
        return CakeNameTest.render(view);
    }

    static long time = 1000;

    static boolean touch(View view, int action, float x, float y) {
        time += action == MotionEvent.ACTION_DOWN ? 150 : 50;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        frame(view);
    }

    @Test
    public void stickerIsSelectedMovedAndRemovedByItsDeleteHandle() {
        // the size of the 160 px overlay, so the one place it fits is (0, 0)
        StickerCanvasView view = canvas(160, 160);
        view.addSticker(Constants.FRAME_OVERLAYS[0]);
        int sticker = frame(view).getPixel(80, 80);
        assertEquals(0xFF, sticker >>> 24);

        drag(view, 80, 80, 140, 90);
        assertEquals(sticker, frame(view).getPixel(140, 90));
        // the old left part is empty now: a touch there selects nothing
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 20, 80));

        // released on the delete handle (top-left corner, now at 60,10): the sticker is gone
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 61, 11));
        touch(view, MotionEvent.ACTION_UP, 61, 11);
        assertEquals(0, frame(view).getPixel(140, 90));
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 140, 90));
    }

    @Test
    public void textIsResizedAndTurnedByItsHandlesAndEditedByDoubleTap() {
        StickerCanvasView view = canvas(480, 320);
        TextItem text = new TextItem("Happy Birthday", 480, 320, view.getContext());
        view.addText(text);
        final TextItem[] edited = new TextItem[1];
        view.setOnTextEditListener(item -> edited[0] = item);
        frame(view);

        // a single tap selects without asking for an edit, a double tap asks for this item
        touch(view, MotionEvent.ACTION_DOWN, 240, 160);
        touch(view, MotionEvent.ACTION_UP, 240, 160);
        assertEquals(null, edited[0]);
        touch(view, MotionEvent.ACTION_DOWN, 240, 160);
        touch(view, MotionEvent.ACTION_UP, 240, 160);
        assertSame(text, edited[0]);
        assertTrue(text.isActive());

        // the scale handle (bottom-right) dragged 30 px further out makes the text about 30 px larger
        float size = text.getScale();
        float width = text.getBoundsWidth();
        float x = text.getScaleHandleX(), y = text.getScaleHandleY();
        drag(view, x, y, x + 30 * (float) Math.cos(Math.atan2(y - text.getDeleteHandleY(), x - text.getDeleteHandleX())),
                y + 30 * (float) Math.sin(Math.atan2(y - text.getDeleteHandleY(), x - text.getDeleteHandleX())));
        assertEquals(size + 30, text.getScale(), 2);
        assertTrue(text.getBoundsWidth() > width);

        // the rotate handle (top-right) pulled down to the middle of the right edge turns it clockwise
        float cx = text.getPositionX() + text.getBoundsWidth() / 2, cy = text.getPositionY() + text.getBoundsHeight() / 2;
        float angle = (float) Math.toDegrees(Math.atan2(text.getBoundsHeight() / 2, text.getBoundsWidth() / 2));
        drag(view, text.getRotateHandleX(), text.getRotateHandleY(), text.getRotateHandleX(), cy);
        assertEquals(angle, text.getAngle(), 2);
        // turned about its centre, so the centre stays where it was
        assertEquals(cx, (text.getDeleteHandleX() + text.getScaleHandleX()) / 2, 1);
        assertEquals(cy, (text.getDeleteHandleY() + text.getScaleHandleY()) / 2, 1);

        // a drag that starts on the delete handle and leaves it moves the text and keeps it
        float hx = text.getDeleteHandleX(), hy = text.getDeleteHandleY();
        drag(view, hx, hy, hx + 100, hy + 100);
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, cx + 50, cy + 50));
    }
}
