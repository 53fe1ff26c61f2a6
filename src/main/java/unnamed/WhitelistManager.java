package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixredor.security.antivirus.CoraApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages the user chose to leave out of the scans. The list keeps the order the packages were
 * added in and is saved in the "whitelist" preferences, so it is kept across starts.
 */
public class WhitelistManager {
    private static final String PREFS_NAME = "whitelist";
    private static final String KEY_PACKAGES = "packages";

    private static WhitelistManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final List<String> packages = new ArrayList<>();

    private WhitelistManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    public static synchronized WhitelistManager getInstance() {
        // A new application instance (as in tests) reads its own preferences.
        if (instance == null || instance.context != CoraApplication.getInstance()) {
            instance = new WhitelistManager(CoraApplication.getInstance());
        }
        return instance;
    }

    /**
     * Returns a copy, so callers may keep or change it while other threads add or remove.
     */
    public synchronized List<String> getPackages() {
        return new ArrayList<>(packages);
    }

    /**
     * A package already in the list is not added twice.
     */
    public synchronized void add(String packageName) {
        if (!packages.contains(packageName)) {
            packages.add(packageName);
            save();
        }
    }

    public synchronized void remove(String packageName) {
        if (packages.remove(packageName)) {
            save();
        }
    }

    private void load() {
        try {
            JSONArray array = new JSONArray(preferences.getString(KEY_PACKAGES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                packages.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        preferences.edit().putString(KEY_PACKAGES, new JSONArray(packages).toString()).apply();
    }
}
