package unnamed;

import java.util.Locale;

/**
 * Kind of ad a placement definition asks for; {@link AdFormat#fromPlacement} groups these into
 * formats.
 */
public enum AdPlacement {
    UNKNOWN,
    NATIVE_UNKNOWN,
    WEBVIEW_BANNER_50,
    WEBVIEW_BANNER_90,
    WEBVIEW_BANNER_LEGACY,
    WEBVIEW_BANNER_250,
    WEBVIEW_INTERSTITIAL_HORIZONTAL,
    WEBVIEW_INTERSTITIAL_VERTICAL,
    WEBVIEW_INTERSTITIAL_TABLET,
    WEBVIEW_INTERSTITIAL_UNKNOWN,
    REWARDED_VIDEO;

    /**
     * Matches the constant name in any case, e.g. "webview_banner_50"; a null, empty or unknown
     * name gives UNKNOWN.
     */
    public static AdPlacement fromName(String name) {
        if (name != null) {
            try {
                return valueOf(name.toUpperCase(Locale.US));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return UNKNOWN;
    }
}
