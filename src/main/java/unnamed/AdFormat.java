/*
 * Maps the detailed AdPlacement values onto the broad ad formats.
 */
package unnamed;

/**
 * Defines ad format
 */
public enum AdFormat {
    UNKNOWN,
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO;

    /**
     * Any placement not listed falls to UNKNOWN, and a null placement throws NullPointerException
     * at the switch.
     */
    public static AdFormat fromPlacement(AdPlacement p) {
        switch (p) {
            case NATIVE_UNKNOWN:
                return NATIVE;

            case WEBVIEW_BANNER_50:
            case WEBVIEW_BANNER_90:
            case WEBVIEW_BANNER_LEGACY:
            case WEBVIEW_BANNER_250:
                return BANNER;

            case WEBVIEW_INTERSTITIAL_HORIZONTAL:
            case WEBVIEW_INTERSTITIAL_VERTICAL:
            case WEBVIEW_INTERSTITIAL_TABLET:
            case WEBVIEW_INTERSTITIAL_UNKNOWN:
                return INTERSTITIAL;

            case REWARDED_VIDEO:
                return REWARDED_VIDEO;

            default:
                return UNKNOWN;

        }
    }
}
