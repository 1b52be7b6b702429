/*
 * Drives the home screen's rating prompt across repeated launches within one test, so the launch
 * count carries from one launch to the next. launch tells whether a launch showed a new prompt by
 * counting shown dialogs before and after building the activity. answer taps a button by its label
 * and checks that the dialog closed. assertReadable renders the dialog to check that its white
 * message sits on a dark background.
 */
package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Each home screen launch counts; the prompt shows from the second until rated or declined. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRaterTest {

    /** Opens the home screen and returns the rate dialog it showed, or null. */
    static Dialog launch() {
        // Comparing counts, rather than reading getLatestDialog alone, stops a dialog left from an
        // earlier launch being taken for a new one.
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        return ShadowDialog.getShownDialogs().size() > before ? ShadowDialog.getLatestDialog() : null;
    }

    /**
     * CakeNameTest.tap searches the content tree for a matching label and clicks its nearest
     * clickable ancestor; that click must dismiss the dialog.
     */
    static void answer(Dialog dialog, String button) {
        assertTrue(CakeNameTest.tap(dialog.findViewById(android.R.id.content), button));
        assertFalse(dialog.isShowing());
    }

    /** The white message can be read: the dialog behind it is dark. */
    static void assertReadable(Dialog dialog) {
        // Pending main-looper work runs first, so the dialog is laid out and its message has a
        // position before it is located and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        // This cast expects the message to be the first child of the first child of the content
        // view, so a change in the dialog's layout breaks it.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        message.getLocationInWindow(at);
        // The pixel sampled at (1, 1) inside the message's corner must be background rather than a
        // white glyph for the luminance check below to hold.
        int behind = CakeNameTest.render(decor).getPixel(at[0] + 1, at[1] + 1);
        assertEquals(Color.WHITE, message.getCurrentTextColor());
        assertTrue(Color.luminance(behind) < 0.2f);
    }

    @Test
    public void remindLaterKeepsThePromptNoThanksStopsIt() {
        assertNull(launch());
        Dialog prompt = launch();
        assertReadable(prompt);
        answer(prompt, "Remind me later");
        answer(launch(), "No, thanks");
        assertNull(launch());
    }

    @Test
    public void rateOpensTheStoreAndStopsThePrompt() {
        assertNull(launch());
        answer(launch(), "Rate Name On Cake");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.renlazo.nameonthecake", store.getDataString());
        assertNull(launch());
    }
}
