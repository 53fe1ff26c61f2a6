package unnamed;

import android.content.Context;

/**
 * Pattern rules, each a preference with its default.
 */
public class PatternSettings {

    /** Fewest dots a new pattern must connect. */
    public static int getMinDots(Context context) {
        return IntPrefs.getInt(context, "patternMinDots", 4);
    }

    /** Wrong drawings allowed before the compare screen ends with code 2. */
    public static int getMaxRetries(Context context) {
        return IntPrefs.getInt(context, "patternMaxRetries", 5);
    }

    /** Number of dots in a captcha pattern. */
    public static int getCaptchaDots(Context context) {
        return IntPrefs.getInt(context, "patternCaptchaDots", 4);
    }
}
