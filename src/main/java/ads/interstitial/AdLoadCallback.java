package ads.interstitial;

import k2.l_2;

/**
 * Receives the result of an interstitial load: onAdLoaded with the loaded ad, or onAdFailedToLoad
 * with the load error.
 */
public abstract class AdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(l_2 loadAdError) {
    }
}
