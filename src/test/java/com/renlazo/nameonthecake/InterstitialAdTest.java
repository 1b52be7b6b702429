/*
 * Opens the photo-mode cake editor, finishes it, and reads the messages logged under the tag "TAG"
 * to see whether an ad was shown and dismissed. The second test calls k2.n_2.setLoadsFail(true)
 * first and expects nothing logged. The @After method switches that back off.
 */
package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The interstitial loaded by the cake editor (through AdLoadTask) shows when the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * Returns only the "TAG" messages, in the order they were logged.
     */
    static List<String> closeEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayScreenActivity.class)
                .putExtra("mode", "photoMode");
        PlayScreenActivity editor = Robolectric.buildActivity(PlayScreenActivity.class, intent).setup().get();
        // Lets queued work, the load included, finish before the editor closes.
        shadowOf(Looper.getMainLooper()).idle();
        editor.finish();
        // Runs what finishing queued, which is where the shown and dismissed messages come from.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void loadedAdIsShownWhenTheEditorCloses() {
        // Exact list: shown, then dismissed, and nothing else under the tag.
        assertEquals(List.of("The ad was shown.", "The ad was dismissed."), closeEditor());
    }

    @Test
    public void failedLoadShowsNothing() {
        k2.n_2.setLoadsFail(true);
        assertEquals(List.of(), closeEditor());
    }

    @After
    public void loadsSucceedAgain() {
        // The setting is static, so it is reset to keep a failing load from leaking into the next
        // test.
        k2.n_2.setLoadsFail(false);
    }
}
