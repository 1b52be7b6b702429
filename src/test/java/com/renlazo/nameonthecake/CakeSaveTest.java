/*
 * Covers what follows an edit. The check popup saves or shares the cake as a JPEG in the
 * Name_On_Cake folder under the public Pictures directory, back asks before closing, and the side
 * menu starts store, share and help actions. Scanner replaces the media scanner so that each scan
 * calls back at once, which lets the code waiting on the scan result run inside the test. saved
 * expects exactly one JPEG in the album, matching the cake view's size, so each test may save only
 * once.
 */
package com.renlazo.nameonthecake;

import static com.renlazo.nameonthecake.CakeNameTest.openCake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.torverio.CakeData;
import app.torverio.CakeUtils;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Save and share from the check popup, back, and the side menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp", shadows = CakeSaveTest.Scanner.class)
public class CakeSaveTest {

    /** The device's media scanner reports each saved file; Robolectric's never calls back. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Only paths[0] is reported, synchronously inside scanFile, together with a file uri
            // built from that path.
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * This is the folder where saved cakes are expected to appear and where saved lists them.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Name_On_Cake");

    @Before
    public void loadFonts() {
        CakeUtils.loadFonts(RuntimeEnvironment.getApplication());
    }

    /** The check button, then, once the opened popup is laid out, Save or Share in it. */
    private static void check(PlayScreenActivity play, String option) {
        play.findViewById(R.id.play_screen_check_image).performClick();
        View popup = play.findViewById(R.id.play_screen_check_options_layout);
        // The popup's opening is given 100 ms of main-looper time before its visibility is
        // checked; tap then finds Save or Share by its label inside the popup only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertTrue(CakeNameTest.tap(popup, option));
    }

    /** The one picture in the album: a JPEG of the cake view's size before the popup opened. */
    private Bitmap saved(int width, int height) {
        // listFiles returns null if the folder was never created, in which case the length read
        // throws; otherwise exactly one file must be there.
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // decodeFile fills outMimeType from the file's content, so this confirms the data is
        // really JPEG and not just named .jpg.
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath(), jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        return picture;
    }

    @Test
    public void saveWritesTheCakeAsEditedToTheAlbumToastsAndCloses() throws Exception {
        PlayScreenActivity play = openCake("photoMode", 2);
        View cake = play.findViewById(R.id.ratioLayout1);
        // a blue photo with a red middle, which the app centres in the cake's window
        play.findViewById(R.id.play_screen_camera_button).performClick();
        Intent camera = shadowOf(play).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas middle = new Canvas(photo);
        // Clipping to (70, 120)-(130, 180) paints a 60 x 60 red square around the photo's centre,
        // (100, 150).
        middle.clipRect(70, 120, 130, 180);
        middle.drawColor(Color.RED);
        try (OutputStream out = CakePhotoTest.cameraOutput(play, camera)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(play).receiveResult(camera, Activity.RESULT_OK, null);
        // Waiting past the one-second refit places the photo in the window before the cake's size
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The size is read before the popup opens, and the saved file must match it pixel for
        // pixel in width and height.
        int width = cake.getWidth(), height = cake.getHeight();

        check(play, play.getString(R.string.cake_save));
        Bitmap picture = saved(width, height);
        // The pixel at cake 2's text position must be red rather than blue, which shows that the
        // photo's middle was placed there and kept in the saved file; the tolerance of 16 allows
        // for JPEG loss.
        int window = picture.getPixel((int) (width * CakeData.textPositions[2].x / 100),
                (int) (height * CakeData.textPositions[2].y / 100));
        assertEquals(255, Color.red(window), 16);
        assertEquals(0, Color.blue(window), 16);
        assertEquals("Image Saved in Gallery", ShadowToast.getTextOfLatestToast());
        // Saving ends with a toast and then finishes the play screen.
        assertTrue(play.isFinishing());
    }

    @Test
    public void shareSendsTheSavedImageAndStays() throws Exception {
        PlayScreenActivity play = openCake("nameMode", 5);
        View cake = play.findViewById(R.id.playScreenMIddleView);
        // In name mode, the cake's size comes from the middle view rather than from ratioLayout1.
        int width = cake.getWidth(), height = cake.getHeight();
        check(play, play.getString(R.string.cake_share));
        saved(width, height);
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's stream must be the
        // file uri of the one saved file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(album.listFiles()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Unlike saving, sharing leaves the play screen open.
        assertFalse(play.isFinishing());
    }

    @Test
    public void backAsksAndOnlyYesCloses() throws Exception {
        PlayScreenActivity play = openCake("nameMode", 0);
        play.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // After the negative answer and an idle, the dialog must be closed and the activity must
        // not be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || play.isFinishing());
        play.onBackPressed();
        // Each back press shows a new dialog, and only its positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isFinishing());
    }

    @Test
    public void sideMenuOpensStoreOrWebSharesTheAppAndHelpToasts() throws Exception {
        PlayScreenActivity play = openCake("nameMode", 0);
        String id = "id=com.renlazo.nameonthecake";
        play.findViewById(R.id.side_rate_us_button).performClick();
        // With no store package installed, rate and more-apps open web urls; both are checked
        // again once the store is present.
        assertEquals("https://play.google.com/store/apps/details?" + id, shadowOf(play).getNextStartedActivity().getDataString());
        play.findViewById(R.id.side_more_apps_button).performClick();
        assertEquals("http://play.google.com/store/search?q=pub:", shadowOf(play).getNextStartedActivity().getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package named com.android.vending is enough to switch both buttons to
        // market urls.
        shadowOf(play.getPackageManager()).installPackage(store);
        play.findViewById(R.id.side_rate_us_button).performClick();
        assertEquals("market://details?" + id, shadowOf(play).getNextStartedActivity().getDataString());
        play.findViewById(R.id.side_more_apps_button).performClick();
        assertEquals("market://search?q=pub:", shadowOf(play).getNextStartedActivity().getDataString());

        play.findViewById(R.id.side_share_app_button).performClick();
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // The shared text is plain text that ends with the app's id query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(id));

        play.findViewById(R.id.play_screen_help_button).performClick();
        assertEquals("Open Help", ShadowToast.getTextOfLatestToast());
        // The side name button is only checked to exist.
        assertNotNull(play.findViewById(R.id.side_name_button));
    }
}
