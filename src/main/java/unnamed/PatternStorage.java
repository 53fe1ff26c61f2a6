package unnamed;

import android.content.Context;

/**
 * The saved pattern (in its encoded form) and how patterns are saved and encoded.
 */
public class PatternStorage {

    public static void setPattern(Context context, char[] pattern) {
        StringPrefs.putString(context, "keyPattern", pattern == null ? null : new String(pattern));
    }

    /**
     * Null when no pattern is saved.
     */
    public static char[] getPattern(Context context) {
        String pattern = StringPrefs.getString(context, "keyPattern", null);
        return pattern == null ? null : pattern.toCharArray();
    }

    /**
     * Whether a confirmed new pattern is saved; on unless "autoSavePattern" is turned off.
     */
    public static boolean shouldSavePattern(Context context) {
        return BoolPrefs.getBoolean(context, "autoSavePattern", true);
    }

    /**
     * Class name of the PatternEncoder to use, or null for the plain PatternCodec form.
     */
    public static char[] getEncoderClassName(Context context) {
        String name = StringPrefs.getString(context, "patternEncoder", null);
        return name == null ? null : name.toCharArray();
    }
}
