/*
 * Loads ignore the ad unit and request, succeeding unless n_2.setLoadsFail(true), unlike the real
 * SDK, which fetches ads remotely.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import ads.interstitial.AdLoadCallback;
import ads.interstitial.InterstitialAd;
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
                    callback.onAdFailedToLoad(new k2.l_2("No fill."));
                } else {
                    callback.onAdLoaded(new Ad());
                }
            }
        });
    }

    static class Ad extends InterstitialAd {
        private k_2 callback;

        @Override
        public void setFullScreenContentCallback(k_2 callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            n_2.show(callback);
        }
    }
}
