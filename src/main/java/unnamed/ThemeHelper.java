package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.ixredor.security.antivirus.CoraApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The lock screen theme, saved as a package ("themePackage") and a name ("themeName"). A theme of
 * the app's own package is built in; its name is one of those below. Any other package is an
 * external theme whose resources the lock views load. Without a saved theme, "1. Default" of the
 * app is used.
 */
public class ThemeHelper {

    public static final String DEFAULT_THEME_NAME = "1. Default";

    /** Built-in themes drawn over a blurred background. */
    private static final List<String> BLUR_THEMES = Arrays.asList(
            "2. Digital Blur", "CLassic Blur Icon", "3. Blur", "Pattern Blur Icon");

    /** Built-in themes with a transparent status bar and background. */
    private static final List<String> TRANSPARENT_THEMES = Arrays.asList(
            "2. Digital Blur", "3. Blur", "5. Transparent", "Pattern Blur Icon", "4. HTC Sense 6");

    /** Built-in themes that colour the status bar. */
    private static final List<String> STATUS_BAR_THEMES = Arrays.asList(
            "1. Default", "2. Moon", "3. Dark", "6. MIUI", "CLassic Blur Icon");

    private static Context context() {
        return CoraApplication.getInstance();
    }

    public static String getThemePackage() {
        return StringPrefs.getString(context(), "themePackage", context().getPackageName());
    }

    public static String getThemeName() {
        return StringPrefs.getString(context(), "themeName", DEFAULT_THEME_NAME);
    }

    public static boolean isBuiltInTheme() {
        return context().getPackageName().equals(getThemePackage());
    }

    public static boolean isBlurTheme() {
        return isBuiltInTheme() && BLUR_THEMES.contains(getThemeName());
    }

    public static boolean isTransparentTheme() {
        return isBuiltInTheme() && TRANSPARENT_THEMES.contains(getThemeName());
    }

    /**
     * For an external theme: whether its package defines the colour "statusbar_color".
     */
    public static boolean hasStatusBarColor() {
        if (isBuiltInTheme())
            return STATUS_BAR_THEMES.contains(getThemeName());
        try {
            Resources resources = context().getPackageManager().getResourcesForApplication(getThemePackage());
            return resources.getIdentifier("statusbar_color", "color", getThemePackage()) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
