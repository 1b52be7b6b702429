/*
 * Runnable that loads an interstitial ad for one ad unit when it runs. It takes the context, unit
 * id, request source and callback in its constructor. It then passes the unit id and the source's
 * internal request to x80's f along with the callback. An IllegalStateException is passed to
 * ig0.c(context).b, tagged "InterstitialAd.load", and is not rethrown.
 */
package ads.interstitial;

import android.content.Context;

import com.google.android.gms.internal.ads.ig0;
import com.google.android.gms.internal.ads.x80;

import ads.request.AdRequestSource;

public final class AdLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequestSource requestSource;
    public final AdLoadCallback callback;

    public AdLoadTask(Context context, String adUnitId,
                      AdRequestSource requestSource, AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestSource = requestSource;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequestSource requestSource = this.requestSource;
        AdLoadCallback callback = this.callback;
        try {
            new x80(context, adUnitId).f(requestSource.getInternalRequest(), callback);
        } catch (IllegalStateException e) {
            ig0.c(context).b(e, "InterstitialAd.load");
        }
    }
}
