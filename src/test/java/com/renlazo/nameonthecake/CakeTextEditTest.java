/*
 * Drives the text editor opened from the name-on-cake screen and checks that typed text, the
 * chosen font and colour reach the editor's preview, the saved prefs and the cake overlay. Setup
 * loads the fonts, opens the cake screen in name mode, taps its text layer and keeps the start
 * request. edit() builds the editor from that request. returnToName() hands a cancelled result
 * back to the cake screen between pause and resume, so the screen can only redraw from prefs.
 * Colour checks use rendered bitmaps: pixels() counts near matches across a view, and shows()
 * looks for an exact match near a point.
 */
package com.renlazo.nameonthecake;

import static com.renlazo.nameonthecake.CakeNameTest.drag;
import static com.renlazo.nameonthecake.CakeNameTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.torverio.CakeData;
import app.torverio.CakeUtils;
import app.torverio.PrefsHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Edit the name's text, font and colour, and see it on the cake. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class CakeTextEditTest {

    /**
     * The cake screen, kept so the editor's result can be delivered to it and its overlay read
     * after the editor closes.
     */
    private ActivityController<? extends Activity> play;
    /**
     * Captured in setup. Its intent builds every editor instance and is the key receiveResult
     * matches on.
     */
    private IntentForResult request;

    @Before
    public void openEditorFromTheNameScreen() throws Exception {
        // Fonts load before any screen opens, so the editor's font list and CakeUtils.getFont have
        // entries; the first test expects 46.
        CakeUtils.loadFonts(RuntimeEnvironment.getApplication());
        play = CakeNameTest.openCakeScreen("nameMode", 2);
        // Clicking the text layer is what makes the cake screen start the editor for a result.
        play.get().findViewById(R.id.play_screen_middle_layer_text_view_layout).performClick();
        request = shadowOf(play.get()).getNextStartedActivityForResult();
    }

    private TextEditActivity edit() {
        // setup() runs create, start and resume, so the editor's views are filled and laid out
        // before a test reads them.
        return Robolectric.buildActivity(TextEditActivity.class, request.intent).setup().get();
    }

    /** The editor closed: the name screen gets the result and comes back. */
    private void returnToName() {
        // onActivityResult is delivered while the screen is paused, and resume then redraws the
        // overlay.
        play.pause();
        // CANCELED with no data, so anything that changes on the cake must come from the prefs the
        // editor wrote, not from a returned intent.
        shadowOf(play.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        play.resume();
    }

    /** Lets a panel switch animation run to its end while the screen draws. */
    private static void animate(Activity activity) {
        // Thirty steps of 20 ms advance the looper 600 ms in all, and the screen is drawn after
        // each step so drawing-driven animation also moves on.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            render(activity.getWindow().getDecorView());
        }
    }

    /** A finger down and up at p, with no move between. */
    private static void tap(View view, PointF p) {
        CakeNameTest.touch(view, MotionEvent.ACTION_DOWN, p);
        CakeNameTest.touch(view, MotionEvent.ACTION_UP, p);
    }

    /** Pixels of view close to the colour (text edges are blended). */
    private static int pixels(View view, int color) {
        Bitmap shown = render(view);
        int n = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = shown.getPixel(x, y);
                // Alpha is ignored and the three channel differences are summed. For example,
                // (250, 10, 10) against pure red (255, 0, 0) gives 5 + 10 + 10 = 25, which is
                // under 40, so it counts.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 40) n++;
            }
        }
        return n;
    }

    /** Whether the colour shows within 12 px of spot. */
    private static boolean shows(Bitmap shown, int color, PointF spot) {
        // Scans a 25 by 25 square centred on spot; spot must lie at least 12 px inside the bitmap,
        // or getPixel throws.
        for (int y = (int) spot.y - 12; y <= spot.y + 12; y++) {
            for (int x = (int) spot.x - 12; x <= spot.x + 12; x++) {
                // Exact equality, unlike pixels(): the colour must be one the panel actually drew.
                if (shown.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    public void textFontAndColoursReachThePreviewAndTheCakeOnDone() throws Exception {
        TextEditActivity edit = edit();
        TextView preview = edit.findViewById(R.id.text_edit_preview_text);
        EditText input = edit.findViewById(R.id.text_edit_text_to_show_edit_text);
        // The cake screen opened by CakeNameTest starts with the text "name", and the editor fills
        // the input with it.
        assertEquals("name", input.getText().toString());
        input.setText("Happy Birthday Ann");
        assertEquals("Happy Birthday Ann", preview.getText().toString());

        ListView fonts = edit.findViewById(R.id.text_edit_font_tab_list_view);
        assertEquals(46, fonts.getAdapter().getCount());
        // The font pref is written as soon as the item is clicked, before Done.
        fonts.performItemClick(fonts.getChildAt(5), 5, 5);
        assertEquals(5, PrefsHelper.getIntPref(edit, "fontIndex"));
        assertEquals(CakeUtils.getFont(5).get(0), preview.getTypeface());

        // colour tab: a dot of the grid colours the preview
        edit.colorTitleClicked(edit.findViewById(R.id.text_edit_color_title));
        assertEquals(1, ((ViewPager) edit.findViewById(R.id.text_edit_pager)).getCurrentItem());
        View grid = edit.findViewById(R.id.colorTabView1);
        // The grid has 7 columns and 4 rows. (3.5 cellW, 0.5 cellH) is the centre of the fourth
        // cell in the top row, which is CakeData.colors[3].
        float cellW = grid.getWidth() / 7f, cellH = grid.getHeight() / 4f;
        drag(grid, new PointF(cellW * 3.5f, cellH * 0.5f), 0, 0);
        assertEquals(CakeData.colors[3], preview.getCurrentTextColor());

        // the wheel (last cell) switches to the picker panel
        drag(grid, new PointF(cellW * 6.5f, cellH * 3.5f), 0, 0);
        // The switch to the picker panel animates, and the visibility checks below hold only once
        // it has run.
        animate(edit);
        View picker = edit.findViewById(R.id.colorTabview2);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        // Rendered before any touch, so the expected colour is the one on screen under the finger.
        Bitmap shown = render(picker);
        // the colour picked, by a tap or a drag, is the one shown under the finger: at the top of
        // the shade slider...
        PointF top = new PointF(picker.getWidth() - 25, 14);
        // A tap and a zero-length drag at the same point must both give the drawn colour.
        tap(picker, top);
        assertEquals(shown.getPixel((int) top.x, (int) top.y), preview.getCurrentTextColor());
        drag(picker, top, 0, 0);
        assertEquals(shown.getPixel((int) top.x, (int) top.y), preview.getCurrentTextColor());
        // ...and on the panel
        shown = render(picker);
        PointF spot = new PointF(picker.getWidth() * 0.3f, picker.getHeight() * 0.7f);
        tap(picker, spot);
        assertEquals(shown.getPixel((int) spot.x, (int) spot.y), preview.getCurrentTextColor());
        drag(picker, spot, 0, 0);
        int picked = preview.getCurrentTextColor();
        // The pick must differ from the grid colour chosen earlier, which proves the panel changed
        // the preview.
        assertTrue(picked != CakeData.colors[3] && shows(shown, picked, spot));
        assertEquals(shown.getPixel((int) spot.x, (int) spot.y), picked);

        // the picker's back button (bottom right) switches back to the grid
        drag(picker, new PointF(picker.getWidth() - 25, picker.getHeight() - 25), 0, 0);
        // The switch back to the grid animates too.
        animate(edit);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, picker.getVisibility());

        edit.done(edit.findViewById(R.id.text_edit_done_button));
        assertTrue(edit.isFinishing());
        // The "colorIndex" pref holds the colour value itself, not a position in CakeData.colors.
        assertEquals(picked, PrefsHelper.getIntPref(edit, "colorIndex"));
        assertEquals("Happy Birthday Ann", PrefsHelper.getStringPref(edit, "myText"));

        returnToName();
        TextView overlay = play.get().findViewById(R.id.play_screen_middle_layer_text_view);
        assertEquals("Happy Birthday Ann", overlay.getText().toString());
        // More than 30 near-matching pixels in the middle view shows the name is drawn in the
        // picked colour after the screen re-read the prefs.
        assertTrue(pixels(play.get().findViewById(R.id.playScreenMIddleView), picked) > 30);
    }

    @Test
    public void backRestoresTheFontAndKeepsTheColour() {
        // Read before the editor opens, so the test can check that back restores them.
        int font = PrefsHelper.getIntPref(play.get(), "fontIndex");
        int colour = PrefsHelper.getIntPref(play.get(), "colorIndex");
        TextEditActivity edit = edit();
        ListView fonts = edit.findViewById(R.id.text_edit_font_tab_list_view);
        // Picking a font writes the pref at once, so back has a write to undo.
        fonts.performItemClick(fonts.getChildAt(7), 7, 7);
        assertEquals(7, PrefsHelper.getIntPref(edit, "fontIndex"));
        edit.back(edit.findViewById(R.id.text_edit_back_button));
        assertTrue(edit.isFinishing());
        assertEquals(font, PrefsHelper.getIntPref(edit, "fontIndex"));
        // Only the font is rolled back on back. The colour and the text "name" were never changed
        // here and stay as they were.
        assertEquals(colour, PrefsHelper.getIntPref(edit, "colorIndex"));
        assertEquals("name", PrefsHelper.getStringPref(edit, "myText"));
    }

    @Test
    public void emptyTextShowsTheHintsInTheEditorAndOnTheCake() {
        TextEditActivity edit = edit();
        ((EditText) edit.findViewById(R.id.text_edit_text_to_show_edit_text)).setText("");
        // Done with empty input stores the empty string as the text.
        edit.done(edit.findViewById(R.id.text_edit_done_button));
        returnToName();
        TextView overlay = play.get().findViewById(R.id.play_screen_middle_layer_text_view);
        // The overlay keeps the empty text and falls back to its hint.
        assertEquals("", overlay.getText().toString());
        assertEquals("Tap To Set Text", overlay.getHint().toString());

        // Reopening the editor with the stored empty text shows the input's hint, and the preview
        // shows its placeholder word.
        edit = edit();
        EditText input = edit.findViewById(R.id.text_edit_text_to_show_edit_text);
        assertEquals("Enter Text", input.getHint().toString());
        assertEquals("Preview", ((TextView) edit.findViewById(R.id.text_edit_preview_text)).getText().toString());
    }
}
