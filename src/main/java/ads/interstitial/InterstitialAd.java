package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import ads.request.AdRequestSource;
import k2.k_2;

/**
 * A full-screen interstitial ad. Load one with load; once it reaches the callback,
 * setFullScreenContentCallback sets the callback for its showing and show shows it over an activity.
 */
public abstract class InterstitialAd {

    /** Starts a load whose result reaches callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequestSource request, AdLoadCallback callback) {
        new AdLoadTask(context, adUnitId, request, callback).run();
    }

    public abstract void setFullScreenContentCallback(k_2 fullScreenContentCallback);

    public abstract void show(Activity activity);
}
