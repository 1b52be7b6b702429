package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.AdLoadCallback;
import ads.interstitial.a_2;
import ads.request.AdRequestSource;
import k2.k_2;
import k2.n_2;

/** Stand-in for the ad SDK (obfuscated name kept):  interstitial loader; loads succeed unless a test set n_2.setLoadsFail(true). */
public class x80 {
    public x80(Context context, String adUnitId) {
    }

    public void f(AdRequestSource request, final AdLoadCallback callback) {
        final boolean fail = n_2.loadsFail();
        n_2.post(new Runnable() {
            public void run() {
                if (fail) {
                    callback.a(new k2.l_2("No fill."));
                } else {
                    callback.b(new Ad());
                }
            }
        });
    }

    static class Ad extends a_2 {
        private k_2 callback;

        @Override
        public void c(k_2 callback) {
            this.callback = callback;
        }

        @Override
        public void e(Activity activity) {
            n_2.show(callback);
        }
    }
}
