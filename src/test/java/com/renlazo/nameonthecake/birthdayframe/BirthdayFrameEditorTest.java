package com.renlazo.nameonthecake.birthdayframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.renlazo.nameonthecake.CakeNameTest;
import com.renlazo.nameonthecake.CakePhotoTest;
import com.renlazo.nameonthecake.CakeSaveTest;
import com.renlazo.nameonthecake.HomeScreenActivity;
import com.renlazo.nameonthecake.R;
import com.renlazo.nameonthecake.birthdayframe.photocollage.CropActivity;
import com.renlazo.nameonthecake.birthdayframe.photocollage.HelpActivity;
import com.renlazo.nameonthecake.views.SingleImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The birthday frame editor, started from the home screen as the user starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CakeSaveTest.Scanner.class)
public class BirthdayFrameEditorTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor loads its frame when its timer fires, 300 ms after it opens. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until the editor's timer thread has run its task and ended. */
    static void awaitTimerEnd() throws InterruptedException {
        BooleanSupplier running = () -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Timer-"));
        for (int i = 0; i < 100 && running.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertFalse("a timer thread still runs", running.getAsBoolean());
    }

    static void click(Activity a, String button) {
        assertTrue(CakeNameTest.tap(a.getWindow().getDecorView(), button));
        idle();
    }

    static BirthdayFrameEditActivity openFromHome(int button) {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        click(home, home.getString(button));
        shadowOf(home).getNextStartedActivityForResult();
        Intent start = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(BirthdayFrameEditActivity.class, start).setup().get();
    }

    static void touchUp(Activity a, int id) {
        a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    static void tap(View root, float x, float y, long at) {
        root.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A double tap on the middle of v, sent to the window as a finger would. */
    static void doubleTap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        tap(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, t);
        tap(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, t + 150);
        idle();
    }

    /** A photo in the gallery: a JPEG file and the content uri the picker returns for it. */
    static Uri galleryPhoto(Activity a, String name, int w, int h) throws Exception {
        File file = new File(a.getExternalFilesDir(null), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Uri uri = Uri.parse("content://gallery.app/images/" + name);
        shadowOf(a.getContentResolver()).setCursor(uri, new CakePhotoTest.GalleryRow(file.getAbsolutePath()));
        return uri;
    }

    /** The camera app takes the picture through the uri the editor handed it, and returns OK. */
    static File cameraShot(Activity editor, int requestCode) throws Exception {
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra("output");
        File shot = new File(Environment.getExternalStoragePublicDirectory("Pictures"),
                "BirthdayFrames/CameraPics/" + output.getLastPathSegment());
        try (OutputStream out = CakePhotoTest.cameraOutput(editor, camera.intent)) {
            ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return shot;
    }

    static float ratio(Activity a) {
        View area = a.findViewById(R.id.editingLayout);
        return area.getWidth() / (float) area.getHeight();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The user picks a photo, crops it and gets it into the frame; help shows on the first crop only. */
    static void pickAndCrop(BirthdayFrameEditActivity editor, Uri photo, boolean helpExpected) {
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1000, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(200, crop.requestCode);

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.cropDoneButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // the crop box starts on the middle 80% of the photo
        assertEquals(480, CropActivity.croppedBitmap.getWidth(), 2);

        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
        boolean help = false;
        for (Intent i; (i = shadowOf(editor).getNextStartedActivity()) != null; ) {
            help |= HelpActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName());
        }
        assertEquals(helpExpected, help);
    }

    @Test
    public void manualCollage() throws Exception {
        BirthdayFrameEditActivity editor = openFromHome(R.string.home_frame_gallery);
        // the timer hands the loading to the main thread and ends; nothing has run off that thread
        awaitTimerEnd();
        assertNull(shadowOf(editor).peekNextStartedActivityForResult());
        // the gallery opens by itself once the first frame (square) is loaded
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null && Math.abs(ratio(editor) - 1f) < 0.02f);
        // a gallery answer without a file path only toasts, and the user picks again
        IntentForResult none = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(none.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.app/images/none")));
        assertEquals("Unable to load Image.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).peekNextStartedActivityForResult());
        click(editor, "Gallery");
        pickAndCrop(editor, galleryPhoto(editor, "first.jpg", 600, 400), true);
        SingleImageCollageView collage = (SingleImageCollageView) ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(1);
        assertNotNull(collage.getImage());

        // Gallery in the top bar replaces the photo; help does not come again
        click(editor, "Gallery");
        pickAndCrop(editor, galleryPhoto(editor, "second.jpg", 600, 400), false);

        // Camera in the top bar: the shot the camera wrote goes to the crop
        click(editor, "Camera");
        File shot = cameraShot(editor, 1000);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, crop.requestCode);
        assertEquals(shot.getAbsolutePath(), crop.intent.getStringExtra("image"));

        // frame picker: 8 thumbnails, two a row; the fourth frame is 400x300
        touchUp(editor, R.id.framesButton);
        ViewGroup frames = editor.findViewById(R.id.framesListLL);
        assertEquals(4, frames.getChildCount());
        ((ViewGroup) frames.getChildAt(1)).getChildAt(1).performClick();
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.selectFrameMainView).getVisibility());
        assertEquals(4 / 3f, ratio(editor), 0.02f);
        Object unflipped = collage.getImage();
        touchUp(editor, R.id.flipButton);
        assertTrue(collage.getImage() != unflipped);

        // sticker pager: tapping an overlay adds it
        touchUp(editor, R.id.stickerButton);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.extraToolsParentlayout).getVisibility());
        ViewPager pager = editor.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        View stickers = ((ViewGroup) editor.findViewById(R.id.editingLayout)).getChildAt(2);
        Bitmap bare = CakeNameTest.render(stickers);
        pager.getChildAt(0).performClick();
        Bitmap overlaid = CakeNameTest.render(stickers);
        assertFalse(bare.sameAs(overlaid));
        touchUp(editor, R.id.sliderOkButton);

        // text dialog: typed text with a chosen font and colour is added, empty text is not
        touchUp(editor, R.id.textButton);
        Dialog text = dialog();
        ((EditText) text.findViewById(R.id.addeditText)).setText("Happy Birthday");
        text.findViewById(R.id.fontTypetextView3).performClick();
        text.findViewById(R.id.dialogSelectColorView3).performClick();
        text.findViewById(R.id.doneButtonLayout).performClick();
        assertTrue(!text.isShowing());
        Bitmap written = CakeNameTest.render(stickers);
        assertFalse(overlaid.sameAs(written));
        touchUp(editor, R.id.textButton);
        dialog().findViewById(R.id.doneButtonLayout).performClick();
        assertTrue(written.sameAs(CakeNameTest.render(stickers)));

        // corners follow the slider
        touchUp(editor, R.id.roundedCornersButton);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stylesToolsItemsLayout).getVisibility());
        float corners = collage.getCornersRadius();
        View slider = editor.findViewById(R.id.stylesToolsSliderView);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.8f, 5, 0));
        assertTrue(collage.getCornersRadius() > corners);

        // save: the saved dialog offers share, rate, more apps and later
        click(editor, "Save");
        waitFor(() -> dialog().findViewById(R.id.imageButtonLater) != null);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory("Pictures"), "Name_On_Cake").list().length > 0);
        dialog().findViewById(R.id.imageButtonShareCollage).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // back asks first; "yes" keeps editing, "no" leaves
        editor.onBackPressed();
        dialog().findViewById(R.id.yesButtonSureToExit).performClick();
        assertTrue(!editor.isFinishing());
        editor.onBackPressed();
        dialog().findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void predefinedCollage() throws Exception {
        BirthdayFrameEditActivity editor = openFromHome(R.string.home_collage_frame);
        waitFor(() -> Math.abs(ratio(editor) - 1f) < 0.02f);
        click(editor, "Save");
        assertEquals(editor.getString(R.string.collage_not_complete), ShadowToast.getTextOfLatestToast());

        ViewGroup editing = editor.findViewById(R.id.editingLayout);
        ViewGroup slots = (ViewGroup) editing.getChildAt(1);
        assertEquals(2, slots.getChildCount());

        // slot 0 from the gallery: its index is the request code
        doubleTap(slots.getChildAt(0));
        PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popupGalleryButtonimageView).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(galleryPhoto(editor, "slot0.jpg", 300, 300)));

        // slot 1 from the camera, which writes the file it was given
        doubleTap(slots.getChildAt(1));
        shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupCameraButtonimageView).performClick();
        cameraShot(editor, 1);
        idle();

        assertNotNull(((SingleImageCollageView) slots.getChildAt(0)).getImage());
        assertNotNull(((SingleImageCollageView) slots.getChildAt(1)).getImage());
        click(editor, "Save");
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.imageButtonLater) != null);

        // frames, flip and the top bar's gallery serve the manual collage's photo: here a frame is
        // still picked, and nothing fails for want of that photo
        touchUp(editor, R.id.framesButton);
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.framesListLL)).getChildAt(1)).getChildAt(1).performClick();
        idle();
        assertEquals(4 / 3f, ratio(editor), 0.02f);
        touchUp(editor, R.id.flipButton);
        click(editor, "Gallery");
        pickAndCrop(editor, galleryPhoto(editor, "main.jpg", 600, 400), true);
    }

    /** The aspect-ratio buttons reshape the editing area; free form fills the space it has. */
    @Test
    public void aspectRatioButtons() throws Exception {
        BirthdayFrameEditActivity editor = openFromHome(R.string.home_collage_frame);
        waitFor(() -> Math.abs(ratio(editor) - 1f) < 0.02f);
        int[] ids = {R.id.aspectRatio16x9Layout, R.id.aspectRatio9x16Layout, R.id.aspectRatio4x3Layout,
                R.id.aspectRatio3x4Layout, R.id.aspectRatio1x1Layout};
        float[] ratios = {16 / 9f, 9 / 16f, 4 / 3f, 3 / 4f, 1f};
        for (int i = 0; i < ids.length; i++) {
            editor.findViewById(ids[i]).performClick();
            idle();
            assertEquals(ratios[i], ratio(editor), 0.02f);
        }
        editor.findViewById(R.id.aspectRatioFreeFormLayout).performClick();
        idle();
        View holder = editor.findViewById(R.id.threeLayoutViewGroup1);
        View area = editor.findViewById(R.id.editingLayout);
        assertEquals(holder.getWidth(), area.getWidth());
        assertEquals(holder.getHeight(), area.getHeight());
    }
}
