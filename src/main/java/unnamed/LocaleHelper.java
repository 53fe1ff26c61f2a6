package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language chosen in LanguageActivity and applies it to a screen's resources.
 */
public class LocaleHelper {
    private static final String PREFS_NAME = "locale";
    private static final String KEY_LANGUAGE = "language";

    /**
     * The saved language code, or the device's language when none was chosen yet.
     */
    public static String getSavedLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void saveLanguage(Context context, String code) {
        prefs(context).edit().putString(KEY_LANGUAGE, code).apply();
    }

    /**
     * Sets locale as the default and in the configuration of res, so texts loaded from res
     * afterwards are in that language.
     */
    @SuppressWarnings("deprecation")
    public static void applyLocale(Resources res, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Applies the saved language, if one was chosen, to context's resources. A screen calls this
     * before it sets its layout, so the choice lasts across screens and starts.
     */
    public static void applySavedLanguage(Context context) {
        if (prefs(context).contains(KEY_LANGUAGE)) {
            applyLocale(context.getResources(), new Locale(getSavedLanguage(context)));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
