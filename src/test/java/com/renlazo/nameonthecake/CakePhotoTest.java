/*
 * Exercises photo mode on cake 4, where a photo arrives either from a gallery pick answered by a
 * stubbed cursor or from a camera capture written to the uri the app supplies. openPhotoCake
 * reopens the play screen before each test, and settle advances the main looper past the app's
 * delayed refit and draws the frame. The tests then read the resulting sticker from the collage
 * view and compare its centre with CakeData.textPositions, which are percentages of the frame's
 * width and height. Gestures are synthetic touch events dispatched to the frame, with a render
 * after each so that drawing-time layout is applied.
 */
package com.renlazo.nameonthecake;

import static com.renlazo.nameonthecake.CakeNameTest.drag;
import static com.renlazo.nameonthecake.CakeNameTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import app.torverio.CakeData;
import app.torverio.CakeUtils;
import app.torverio.RotateGestureTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import ui.sticker.BitmapSticker;

/** A photo from the gallery or the camera, placed in the cake frame and moved by its handles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class CakePhotoTest {

    /** The gallery's answer for a picked image: its file in the "_data" column. */
    public static class GalleryRow extends BaseCursor {
        final String path;
        public GalleryRow(String path) { this.path = path; }
        /**
         * Every column lookup answers 0 and every string read answers path, so the cursor acts as
         * a one-row result whatever projection the app queries with; the subclasses in
         * galleryAnswerWithoutAPathOnlyToasts override these methods to make the row empty or
         * remove the column.
         */
        @Override public boolean moveToFirst() { return true; }
        @Override public int getColumnIndex(String column) { return 0; }
        @Override public String getString(int column) { return path; }
        /**
         * close does nothing, so the app can release the cursor after reading it.
         */
        @Override public void close() { }
    }

    /**
     * Both are set fresh before each test; frame is the view that receives the touches and is
     * rendered.
     */
    private PlayScreenActivity play;
    private View frame;

    @Before
    public void openPhotoCake() throws Exception {
        CakeUtils.loadFonts(RuntimeEnvironment.getApplication());
        // Index 4 is the cake whose text position the loaded photo is expected to take.
        play = CakeNameTest.openCake("photoMode", 4);
        frame = play.findViewById(R.id.ratioLayout1);
    }

    /**
     * Produces a 200 x 300 JPEG of one colour at quality 95 and closes the stream itself. Because
     * the image is a single colour, the centre-pixel checks hold within a small tolerance despite
     * JPEG loss.
     */
    static void writePhoto(OutputStream out, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /**
     * Where the camera app writes its picture: the uri the app handed it, served by the provider
     * the manifest declares for that authority, created as a device creates it.
     */
    public static OutputStream cameraOutput(Activity app, Intent capture) throws Exception {
        // The app puts the destination uri in EXTRA_OUTPUT, and resolving that uri's authority
        // finds the provider the manifest declares for it.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ProviderInfo info = app.getPackageManager().resolveContentProvider(out.getAuthority(), PackageManager.GET_META_DATA);
        // Building and creating the provider with its ProviderInfo registers it under that
        // authority, which openOutputStream needs in order to reach it.
        Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        return app.getContentResolver().openOutputStream(out);
    }

    /** Picks the photo at path in the gallery the app opens. */
    private void pickFromGallery(String path) {
        pickFromGallery(new GalleryRow(path));
    }

    /** Picks an item that the gallery answers with this cursor (null: no cursor). */
    private void pickFromGallery(BaseCursor answer) {
        play.findViewById(R.id.play_screen_gallery_button).performClick();
        IntentForResult pick = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The uri is made up; it only has to match between setCursor and the result data, so that
        // the app's query on the returned uri gets answer.
        Uri row = Uri.parse("content://gallery.app/images/7");
        shadowOf(play.getContentResolver()).setCursor(row, answer);
        shadowOf(play).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        settle();
    }

    /** Layout, the app's one-second refit, and a draw. */
    private void settle() {
        // 1100 ms covers the app's one-second refit with a 100 ms margin; idling less would leave
        // the photo at its pre-refit place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        render(frame);
    }

    private PointF photoCenter() {
        BitmapSticker photo = ((com.renlazo.nameonthecake.views.SingleImageCollageView)
                play.findViewById(R.id.singleImageCollageView1)).getImage();
        // The sticker's position is its top-left corner, so a sticker at (100, 200) that is 80
        // wide and 60 tall has its centre at (140, 230).
        return new PointF(photo.getPositionX() + photo.getBoundsWidth() / 2,
                photo.getPositionY() + photo.getBoundsHeight() / 2);
    }

    private void assertAtTextPosition(int cake) {
        PointF c = photoCenter();
        // The stored values are percentages: in a frame 400 px wide, an x of 50 expects a centre x
        // of 200, within 1 px.
        assertEquals(frame.getWidth() * CakeData.textPositions[cake].x / 100, c.x, 1);
        assertEquals(frame.getHeight() * CakeData.textPositions[cake].y / 100, c.y, 1);
    }

    @Test
    public void galleryPhotoSitsAtTheTextPositionMovesScalesTurnsAndRefits() throws Exception {
        File file = new File(play.getCacheDir(), "birthday.jpg");
        writePhoto(new FileOutputStream(file), Color.BLUE);
        pickFromGallery(file.getPath());
        assertAtTextPosition(4);
        // the photo shows through the cake's window
        PointF c = photoCenter();
        // The photo is visible through the cake's window only if the centre pixel is blue; the
        // tolerance of 12 allows for JPEG rounding.
        assertEquals(255, Color.blue(render(frame).getPixel((int) c.x, (int) c.y)), 12);

        BitmapSticker photo = ((com.renlazo.nameonthecake.views.SingleImageCollageView)
                play.findViewById(R.id.singleImageCollageView1)).getImage();
        // A drag starting on the sticker's body moves it by the drag's offset, so its centre ends
        // 20 px right and 10 px down.
        drag(frame, c, 20, 10);
        render(frame);
        assertEquals(c.x + 20, photoCenter().x, 1);
        assertEquals(c.y + 10, photoCenter().y, 1);

        float width = photo.getBoundsWidth();
        // The drag starts where the sticker reports its scale handle; a pull of (30, 30) must
        // widen the bounds by more than 20 px.
        drag(frame, new PointF(photo.getScaleHandleX(), photo.getScaleHandleY()), 30, 30);
        render(frame);
        assertTrue(photo.getBoundsWidth() > width + 20);

        // A drag starting on the rotate handle must turn the sticker by more than 15 degrees
        // either way.
        drag(frame, new PointF(photo.getRotateHandleX(), photo.getRotateHandleY()), -20, 120);
        render(frame);
        assertTrue(Math.abs(photo.getAngle()) > 15);

        // Changing the cake moves the same sticker object to the new cake's text position and
        // resets its angle to 0; two steps back from 5 land on 3.
        play.findViewById(R.id.play_screen_next_button).performClick();
        render(frame);
        assertAtTextPosition(5);
        assertEquals(0, photo.getAngle(), 0);
        play.findViewById(R.id.play_screen_previous_button).performClick();
        play.findViewById(R.id.play_screen_previous_button).performClick();
        render(frame);
        assertAtTextPosition(3);
    }

    /** A two-finger event: finger 0 at a, finger 1 at b. */
    private void twoFingers(int action, PointF a, PointF b) {
        // RotateGestureTest.twoFingers builds the two-pointer event; each event is rendered so the
        // view's drawing-time state follows it.
        frame.dispatchTouchEvent(RotateGestureTest.twoFingers(action, a.x, a.y, b.x, b.y));
        render(frame);
    }

    @Test
    public void twoFingersTurnThePhotoWhichStaysWhereItWasTurnedTo() throws Exception {
        File file = new File(play.getCacheDir(), "birthday.jpg");
        writePhoto(new FileOutputStream(file), Color.GREEN);
        pickFromGallery(file.getPath());
        BitmapSticker photo = ((com.renlazo.nameonthecake.views.SingleImageCollageView)
                play.findViewById(R.id.singleImageCollageView1)).getImage();
        // Finger 0 stays on the centre while finger 1 starts 60 px to its right, so the line
        // between the fingers starts at 0 degrees.
        PointF c = photoCenter(), right = new PointF(c.x + 60, c.y);
        CakeNameTest.touch(frame, MotionEvent.ACTION_DOWN, c);
        // Pointer index 1 is shifted into the action's index bits to mark the second finger as the
        // one going down.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, right);
        // Finger 1 moves round a 60 px circle in 5-degree steps; at 30 degrees it sits near (c.x +
        // 52, c.y + 30), and the sticker must follow within 1 degree.
        for (int deg = 5; deg <= 30; deg += 5) {
            double r = Math.toRadians(deg);
            twoFingers(MotionEvent.ACTION_MOVE, c, new PointF(c.x + 60 * (float) Math.cos(r), c.y + 60 * (float) Math.sin(r)));
        }
        assertEquals(30, photo.getAngle(), 1);
        Bitmap turned = render(frame);
        // The lift happens at the same 30-degree point, so the pointer-up adds no turn and the
        // frame must render exactly as it did before the fingers lifted.
        PointF last = new PointF(c.x + 60 * (float) Math.cos(Math.toRadians(30)), c.y + 30);
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, last);
        CakeNameTest.touch(frame, MotionEvent.ACTION_UP, c);
        assertTrue(turned.sameAs(render(frame)));
    }

    @Test
    public void cameraPhotoIsLoadedFromTheFileItWrote() throws Exception {
        play.findViewById(R.id.play_screen_camera_button).performClick();
        IntentForResult shot = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The test plays the camera app by writing a red JPEG to the capture uri; the result below
        // carries no data, so the photo can only come from that file.
        writePhoto(cameraOutput(play, shot.intent), Color.RED);
        shadowOf(play).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        assertAtTextPosition(4);
        PointF c = photoCenter();
        assertEquals(255, Color.red(render(frame).getPixel((int) c.x, (int) c.y)), 12);
    }

    @Test
    public void galleryAnswerWithoutAPathOnlyToasts() {
        // a row without a path, no cursor, no row, a row without the path column
        BaseCursor[] answers = {new GalleryRow(null), null, new GalleryRow("/sdcard/x.jpg") {
            @Override public boolean moveToFirst() { return false; }
        }, new GalleryRow("/sdcard/x.jpg") {
            @Override public int getColumnIndex(String column) { return -1; }
        }};
        for (BaseCursor answer : answers) {
            // The reset makes sure each toast check sees the toast from that answer, not one left
            // from the previous answer.
            ShadowToast.reset();
            pickFromGallery(answer);
            assertEquals("Unable to load Image.", ShadowToast.getTextOfLatestToast());
        }
        // After all four failures, the collage view still holds no sticker.
        assertNull(((com.renlazo.nameonthecake.views.SingleImageCollageView)
                play.findViewById(R.id.singleImageCollageView1)).getImage());
    }
}
