/*
 * Starts the app the way the launcher does and checks that the splash moves on to the home screen
 * with all fonts loaded. startLauncher() finds the launcher activity through the package manager.
 * awaitNextScreen() polls the application's started intents, sleeping in real time and idling the
 * main looper so background work can post back. StartApp reuses both helpers.
 */
package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.torverio.CakeUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the activity that the manifest names as the launcher. */
    static Activity startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        // The class is loaded by name from the intent's component; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Runs the main looper until an activity asks to start the next screen. */
    static Intent awaitNextScreen(long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        // Stops as soon as an intent appears or the deadline passes, and returns null on timeout.
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            // The sleep gives background threads real time, and idling then runs whatever they
            // posted to the main thread.
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return next;
    }

    @Test
    public void launcherReachesHomeScreenWithFontsLoaded() throws Exception {
        startLauncher();
        Intent next = awaitNextScreen(20000);
        assertNotNull("the splash never opened the home screen", next);
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        // Checked after the handoff, so the splash must have loaded every font before opening
        // home.
        assertEquals(46, CakeUtils.fontEntries.size());
    }
}
