package ads.interstitial;

import k2.l_2;

/**
 * Receives the result of an interstitial load: b with the loaded ad, or a with the load error.
 */
public abstract class AdLoadCallback {

    public void b(a_2 ad) {
    }

    public void a(l_2 loadAdError) {
    }
}
