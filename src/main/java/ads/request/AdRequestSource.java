package ads.request;

/**
 * An ad request, built by its Builder. Banner, app open and interstitial loads all take it; the
 * builder is only used with its defaults, so a request carries no targeting.
 */
public class AdRequestSource {

    private AdRequestSource() {
    }

    /** The form the SDK's loader takes: the request itself, as it holds no settings to convert. */
    public AdRequestSource getInternalRequest() {
        return this;
    }

    public static class Builder {

        public AdRequestSource build() {
            return new AdRequestSource();
        }
    }
}
