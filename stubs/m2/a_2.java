/*
 * Ignores ad unit, request and orientation, and d displays nothing, unlike the real AppOpenAd.
 */
package m2;

import android.app.Activity;
import android.content.Context;

import ads.request.AdRequestSource;
import k2.k_2;
import k2.n_2;

/** Stand-in for the ad SDK (obfuscated name kept):  AppOpenAd; loads succeed unless a test set n_2.setLoadsFail(true). */
public class a_2 {
    private k_2 callback;

    public static void b(Context context, String adUnitId, AdRequestSource request, int orientation, final a_3 loadCallback) {
        final boolean fail = n_2.loadsFail();
        n_2.post(new Runnable() {
            public void run() {
                if (fail) {
                    loadCallback.a(new k2.l_2("No fill."));
                } else {
                    loadCallback.b(new a_2());
                }
            }
        });
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        n_2.show(callback);
    }

    public abstract static class a_3 {
        public void a(k2.l_2 loadAdError) {
        }

        public void b(a_2 ad) {
        }
    }
}
