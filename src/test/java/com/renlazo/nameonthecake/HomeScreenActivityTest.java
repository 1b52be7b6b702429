/*
 * Checks that each of the home screen's five buttons, in layout order, starts the expected screen
 * with the extra that screen reads. The buttons are the children of the layout under the content
 * frame, so the count check ties the table rows to those children one for one.
 */
package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.renlazo.nameonthecake.birthdayframe.BirthdayFrameEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void eachEntryOpensItsScreenWithTheExtrasItReads() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The first child of android.R.id.content is the layout the activity set, and its children
        // are taken in order as the buttons.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // Each row holds the class to start, an extra's key and the value expected under that key.
        String[][] expected = {
                {SelectCakeActivity.class.getName(), "mode", "nameMode"},
                {SelectCakeActivity.class.getName(), "mode", "photoMode"},
                {BirthdayFrameEditActivity.class.getName(), "HsPickup", "HsGallery"},
                {BirthdayFrameEditActivity.class.getName(), "HsPickup", "HsCamera"},
                {BirthdayFrameEditActivity.class.getName(), "collageType", "predefinedCollage"},
        };
        assertEquals(expected.length, buttons.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            buttons.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against its own start.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(expected[i][0], started.getComponent().getClassName());
            assertEquals(expected[i][2], started.getStringExtra(expected[i][1]));
            // Rows 2 and 3, the gallery and camera frame entries, also carry collageType
            // "mannualCollage", spelled as the app sends it.
            if (i == 2 || i == 3) {
                assertEquals("mannualCollage", started.getStringExtra("collageType"));
            }
        }
    }
}
