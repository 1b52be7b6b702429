package com.renlazo.nameonthecake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app open ad, driven by the real ProcessLifecycleOwner. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the app open ad manager logged since the last call. */
    static List<String> adLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) {
            out.add(item.msg);
        }
        ShadowLog.clear();
        return out;
    }

    /** The whole app goes to the background, then comes back with home on top. */
    void backgroundAndReturn(ActivityController<?> home) {
        home.pause().stop();
        idle(1000);
        home.restart().resume();
        idle(400);
    }

    @Test
    public void showsOverHomeOnReturnToForegroundThenReloads() throws Exception {
        dropApplicationsOfEarlierTests();
        // The system creates the manifest's providers at process start; Robolectric leaves that
        // to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.renlazo.nameonthecake.lifecycle-process");
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        started.add(home);
        idle(400);
        assertEquals(List.of("The app open ad is not ready yet.", "onAdLoaded."), adLog());

        backgroundAndReturn(home);
        assertEquals(List.of("Will show ad.", "onAdShowedFullScreenContent.",
                "onAdDismissedFullScreenContent.", "onAdLoaded."), adLog());

        // While an ad shows, a second offer returns at once without completing.
        final List<String> done = new ArrayList<>();
        app.showAdIfAvailable(home.get(), () -> done.add("first"));
        app.showAdIfAvailable(home.get(), () -> done.add("second"));
        idle(10);
        assertEquals(List.of("first"), done);
        assertTrue(adLog().contains("The app open ad is already showing."));

        // An ad loaded more than 4 hours ago is not shown; a fresh one is requested.
        Object manager = field(app, "adManager");
        fieldRef(manager, "loadTimeMillis").setLong(manager, System.currentTimeMillis() - 4 * 3600000L - 1);
        backgroundAndReturn(home);
        assertEquals(List.of("The app open ad is not ready yet.", "onAdLoaded."), adLog());

        // Over any other screen nothing shows.
        Intent select = new Intent(app, SelectCakeActivity.class).putExtra("mode", "nameMode");
        home.pause().stop();
        started.clear();
        idle(1000);
        started.add(Robolectric.buildActivity(SelectCakeActivity.class, select).setup());
        idle(400);
        assertFalse(adLog().contains("Will show ad."));
    }

    @After
    public void leaveTheProcessOwnerClean() {
        for (ActivityController<?> c : started) {
            c.pause().stop();
        }
        idle(1000);
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
    }

    /** Robolectric keeps the process lifecycle owner across tests, with their applications. */
    @SuppressWarnings("unchecked")
    private void dropApplicationsOfEarlierTests() throws Exception {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>) field(registry, "mObserverMap")) {
            if (e.getKey() != app) {
                stale.add(e.getKey());
            }
        }
        for (LifecycleObserver o : stale) {
            registry.removeObserver(o);
        }
    }

    static Field fieldRef(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object field(Object o, String name) throws Exception {
        return fieldRef(o, name).get(o);
    }
}
