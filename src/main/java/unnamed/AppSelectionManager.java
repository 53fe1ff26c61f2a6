package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixredor.security.antivirus.lock.model.ModelApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages chosen to be locked, kept in their own preferences file so they survive restarts.
 * The lock service reads them through isSelected.
 */
public class AppSelectionManager {

    private static final String PREFS_NAME = "locked_apps";
    private static final String KEY_PACKAGES = "packages";

    private final SharedPreferences prefs;

    private AppSelectionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every instance reads and writes the same preferences, so none holds a stale copy.
     */
    public static AppSelectionManager getInstance(Context context) {
        return new AppSelectionManager(context);
    }

    public boolean isSelected(String packageName) {
        return prefs.getStringSet(KEY_PACKAGES, new HashSet<String>()).contains(packageName);
    }

    public void add(ModelApp app) {
        Set<String> packages = new HashSet<String>(prefs.getStringSet(KEY_PACKAGES, new HashSet<String>()));
        packages.add(app.getPackageName());
        prefs.edit().putStringSet(KEY_PACKAGES, packages).apply();
    }

    public void remove(String packageName) {
        Set<String> packages = new HashSet<String>(prefs.getStringSet(KEY_PACKAGES, new HashSet<String>()));
        packages.remove(packageName);
        prefs.edit().putStringSet(KEY_PACKAGES, packages).apply();
    }
}
