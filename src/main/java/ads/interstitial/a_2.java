package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import ads.request.AdRequestSource;
import k2.k_2;

/**
 * A full-screen interstitial ad. Load one with b; once it reaches the callback, c sets the
 * callback for its showing and e shows it over an activity.
 */
public abstract class a_2 {

    /** Starts a load whose result reaches callback on the main thread. */
    public static void b(Context context, String adUnitId, AdRequestSource request, AdLoadCallback callback) {
        new AdLoadTask(context, adUnitId, request, callback).run();
    }

    public abstract void c(k_2 fullScreenContentCallback);

    public abstract void e(Activity activity);
}
