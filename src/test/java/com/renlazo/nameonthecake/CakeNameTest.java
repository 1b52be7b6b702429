package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renlazo.nameonthecake.views.PlayScreenMiddleViewForNameInCake;

import app.torverio.CakeData;
import app.torverio.CakeUtils;
import app.torverio.PrefsHelper;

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
import org.robolectric.shadows.ShadowToast;

/** Pick a cake from the home screen, then put the name on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class CakeNameTest {

    @Before
    public void loadFonts() {
        // The splash's loading view does this before the home screen opens.
        CakeUtils.loadFonts(RuntimeEnvironment.getApplication());
    }

    /** Taps the view showing text (or with that content description) under root. */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                || text.equals(root.getContentDescription())) {
            while (!root.isClickable()) root = (View) root.getParent(); // the tap goes to the clickable parent
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Builds the activity the last tap in from started. */
    static Activity next(Activity from) throws Exception {
        return started(popStarted(from)).get();
    }

    /** The next intent from started, taken off both of Robolectric's lists. */
    static Intent popStarted(Activity from) {
        shadowOf(from).getNextStartedActivityForResult();
        return shadowOf(from).getNextStartedActivity();
    }

    static ActivityController<? extends Activity> started(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
    }

    /** Home screen, Name or Photo on Cake, the cake on page index, "Use this cake". */
    static PlayScreenActivity openCake(String mode, int index) throws Exception {
        return (PlayScreenActivity) openCakeScreen(mode, index).get();
    }

    static ActivityController<? extends Activity> openCakeScreen(String mode, int index) throws Exception {
        Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertTrue(tap(home.getWindow().getDecorView(), home.getString(
                mode.equals("nameMode") ? R.string.home_name_on_cake : R.string.home_photo_on_cake)));
        Activity select = next(home);
        ((ViewPager) select.findViewById(R.id.select_cake_pager)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(select.getWindow().getDecorView(), select.getString(R.string.cake_select)));
        ActivityController<? extends Activity> play = started(popStarted(select));
        render(play.get().getWindow().getDecorView()); // the screen is drawn once shown
        return play;
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Centre of the pixels of the given drawable's colour in what view shows, or null. */
    static PointF find(View view, int drawable) {
        int color = BitmapFactory.decodeResource(view.getResources(), drawable).getPixel(14, 14);
        Bitmap shown = render(view);
        float sx = 0, sy = 0, n = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (shown.getPixel(x, y) == color) { sx += x; sy += y; n++; }
            }
        }
        return n < 20 ? null : new PointF(sx / n, sy / n);
    }

    static void touch(View view, int action, PointF p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Down at from, ten moves to from + (dx, dy), up; (0, 0) is a tap. */
    static void drag(View view, PointF from, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, new PointF(from.x + dx * i / 10, from.y + dy * i / 10));
        }
        touch(view, MotionEvent.ACTION_UP, new PointF(from.x + dx, from.y + dy));
    }

    static float dist(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Test
    public void pickerPagesTwentyCakesDotsFollowAndTapOpensTheCake() throws Exception {
        Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        tap(home.getWindow().getDecorView(), home.getString(R.string.home_photo_on_cake));
        Activity select = next(home);
        ViewPager pager = select.findViewById(R.id.select_cake_pager);
        assertEquals(20, pager.getAdapter().getCount());
        View dots = select.findViewById(R.id.selectCakePagerBottomDotView);
        Bitmap before = render(dots);
        pager.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(before.sameAs(render(dots)));

        // tapping the cake shown opens it
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        page.findViewById(R.id.select_cake_cake_image_view).performClick();
        Activity play = next(select);
        assertEquals("photoMode", play.getIntent().getStringExtra("mode"));
        assertEquals(6, PrefsHelper.getIntPref(play, "selectedCakeIndex"));
    }

    @Test
    public void nameIsDrawnDraggedTurnedScaledBentAndDeleted() throws Exception {
        PlayScreenActivity play = openCake("nameMode", 1);
        View name = play.findViewById(R.id.playScreenMIddleView);
        // the screen sized to the display shows whole: the cake's base is not cut off
        int[] at = new int[2];
        name.getLocationInWindow(at);
        assertTrue(at[1] + name.getHeight() <= play.getWindow().getDecorView().getHeight());
        PointF delete = find(name, R.drawable.play_screen_delete_option_unpresssed);
        PointF rotate = find(name, R.drawable.play_screen_rotate_option_unpresssed);
        assertNotNull(delete);
        PointF center = new PointF((delete.x + rotate.x) / 2, (delete.y + rotate.y) / 2);

        // drag the text by (-30, 40)
        drag(name, center, -30, 40);
        PointF moved = find(name, R.drawable.play_screen_delete_option_unpresssed);
        assertEquals(delete.x - 30, moved.x, 2);
        assertEquals(delete.y + 40, moved.y, 2);
        center.offset(-30, 40);
        rotate = find(name, R.drawable.play_screen_rotate_option_unpresssed);

        // scale handle: pulling it away from the opposite corner grows the box
        float size = dist(moved, rotate);
        drag(name, find(name, R.drawable.play_screen_scale_option_unpresssed), 60, -10);
        PointF grown = find(name, R.drawable.play_screen_rotate_option_unpresssed);
        assertTrue(dist(find(name, R.drawable.play_screen_delete_option_unpresssed), grown) > size * 1.1f);

        // rotate handle: dragging it across turns the box
        PointF beforeTurn = find(name, R.drawable.play_screen_delete_option_unpresssed);
        drag(name, grown, -(grown.x - center.x) * 2, 0);
        assertTrue(dist(beforeTurn, find(name, R.drawable.play_screen_delete_option_unpresssed)) > 10);

        // bend handle: dragging it down curves the text
        Bitmap straight = render(name);
        drag(name, find(name, R.drawable.play_screen_bend_option_unpresssed), 0, 40);
        assertFalse(straight.sameAs(render(name)));

        // turn button
        PointF turned = find(name, R.drawable.play_screen_delete_option_unpresssed);
        play.findViewById(R.id.play_screen_rotate_right_button).performClick();
        assertEquals("Rotate Clock Wise", ShadowToast.getTextOfLatestToast());
        assertNotEquals(turned.x, find(name, R.drawable.play_screen_delete_option_unpresssed).x, 0.5f);

        // delete handle: the text empties and the hint shows
        drag(name, find(name, R.drawable.play_screen_delete_option_unpresssed), 0, 0);
        TextView text = play.findViewById(R.id.play_screen_middle_layer_text_view);
        assertEquals("", PrefsHelper.getStringPref(play, "myText"));
        assertEquals("", text.getText().toString());
        assertEquals("Tap To Set Text", text.getHint().toString());
    }

    @Test
    public void handlesAreHitOnlyWhereDrawnAndOutsideTouchHidesThem() throws Exception {
        PlayScreenActivity play = openCake("nameMode", 0);
        View name = play.findViewById(R.id.playScreenMIddleView);
        PointF edit = find(name, R.drawable.play_screen_text_option_unpresssed);
        // pressing the edit handle shows it pressed; sliding off before lifting cancels it
        touch(name, MotionEvent.ACTION_DOWN, edit);
        assertNotNull(find(name, R.drawable.play_screen_text_option_presssed));
        touch(name, MotionEvent.ACTION_MOVE, new PointF(edit.x + 80, edit.y + 80));
        touch(name, MotionEvent.ACTION_UP, new PointF(edit.x + 80, edit.y + 80));
        assertNull(shadowOf(play).getNextStartedActivity());
        // a tap on the edit handle opens the text editor
        drag(name, edit, 0, 0);
        assertEquals(TextEditActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        // a touch away from the text hides every handle
        drag(name, new PointF(5, 5), 0, 0);
        assertNull(find(name, R.drawable.play_screen_delete_option_unpresssed));
        assertNull(find(name, R.drawable.play_screen_text_option_unpresssed));
    }

    @Test
    public void nextAndPreviousWrapAroundTheTwentyCakes() throws Exception {
        PlayScreenActivity play = openCake("nameMode", 19);
        View name = play.findViewById(R.id.playScreenMIddleView);
        Bitmap last = render(name);
        play.findViewById(R.id.play_screen_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PrefsHelper.getIntPref(play, "selectedCakeIndex"));
        assertFalse(last.sameAs(render(name)));
        play.findViewById(R.id.play_screen_previous_button).performClick();
        assertEquals(19, PrefsHelper.getIntPref(play, "selectedCakeIndex"));
        play.findViewById(R.id.play_screen_previous_button).performClick();
        assertEquals(18, PrefsHelper.getIntPref(play, "selectedCakeIndex"));

        // the view shows the cake it is given, whatever index is stored
        ((PlayScreenMiddleViewForNameInCake) name).setCakeIndex(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LibraryPartsTest.pixel(play, CakeData.nameCakeImages[7], .02f, .02f), render(name).getPixel(3, 3));
    }

    @Test
    public void textRetypedAfterADeleteStaysWhereItWasDragged() throws Exception {
        Activity play = openCakeScreen("nameMode", 1).get();
        View name = play.findViewById(R.id.playScreenMIddleView);
        PointF delete = find(name, R.drawable.play_screen_delete_option_unpresssed);
        PointF rotate = find(name, R.drawable.play_screen_rotate_option_unpresssed);
        drag(name, new PointF((delete.x + rotate.x) / 2, (delete.y + rotate.y) / 2), -30, 40);
        PointF moved = find(name, R.drawable.play_screen_delete_option_unpresssed);
        drag(name, moved, 0, 0);
        // the emptied text is typed again in the editor that the overlay opens
        play.findViewById(R.id.play_screen_middle_layer_text_view_layout).performClick();
        IntentForResult request = shadowOf(play).getNextStartedActivityForResult();
        TextEditActivity edit = Robolectric.buildActivity(TextEditActivity.class, request.intent).setup().get();
        ((EditText) edit.findViewById(R.id.text_edit_text_to_show_edit_text)).setText("Ann");
        edit.done(edit.findViewById(R.id.text_edit_done_button));
        shadowOf(play).receiveResult(request.intent, Activity.RESULT_OK, null);
        // its box keeps the top edge it was dragged to: the scale handle sits on it
        assertEquals(moved.y, find(name, R.drawable.play_screen_scale_option_unpresssed).y, 2);
    }
}
