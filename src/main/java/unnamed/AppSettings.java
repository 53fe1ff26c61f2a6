/*
 * Each setting is a boolean or a timestamp in the default preferences, read with its default on
 * every call. Writes go through apply, so the in-memory value changes at once and the disk write
 * happens later. One instance is kept per application context. The alias methods (for example
 * isBrowseHistory and isPrivacyCleanEnabled) reach the same key. A stored time of 0 means the
 * event never happened.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences. Where two names mean one setting
 * they read and write the same key.
 */
public class AppSettings {
    /** A scan counts as recent for this long after it ran. */
    public static final long RECENT_SCAN_WINDOW_MS = 24 * 60 * 60 * 1000L;
    /** The device counts as optimized for this long after an optimization. */
    public static final long OPTIMIZED_WINDOW_MS = 60 * 60 * 1000L;

    /** OptimizationActivity.reslove tests this key with getPreferences().contains. */
    public static final String KEY_SHOW_RATE = "reslove_rate";
    /**
     * This defaults to true, so the prompt stays pending until it is set to false.
     */
    private static final String KEY_PERMISSION_PROMPT = "need_permission_prompt";
    private static final String KEY_PRIVACY_CLEAN = "browse_history";
    private static final String KEY_TRACE_CLEAN = "search_history";
    private static final String KEY_CLIPBOARD_CLEAN = "clip_board";
    private static final String KEY_REAL_TIME_PROTECT = "real_time_protect";
    private static final String KEY_RISKY_WIFI = "risky_wifi";
    private static final String KEY_STORAGE_WIFI = "storage_wifi";
    private static final String KEY_POLICY_ACCEPTED = "policy_accepted";
    private static final String KEY_RATED = "rated";
    private static final String KEY_LAST_SCAN = "last_scan_time";
    private static final String KEY_LAST_OPTIMIZE = "last_optimize_time";

    /**
     * Shared instance, replaced only when a different application context is passed.
     */
    private static AppSettings instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized AppSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The contexts are compared by identity, so a new application context builds a fresh
        // instance on top of the same default preferences.
        if (instance == null || instance.context != app) {
            instance = new AppSettings(app);
        }
        return instance;
    }

    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    /**
     * Exposes the raw preferences so callers can use contains, which tells "never written" apart
     * from "written false".
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    private boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        // Because apply updates memory at once, a read right after this call sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    // Storage permission prompt: pending until cleared.

    public boolean needPermissionPrompt() {
        return getBoolean(KEY_PERMISSION_PROMPT, true);
    }

    public void setNeedPermissionPrompt(boolean need) {
        putBoolean(KEY_PERMISSION_PROMPT, need);
    }

    /**
     * The same key as needPermissionPrompt, reached under another name.
     */
    public boolean shouldShowPermissionDialog() {
        return needPermissionPrompt();
    }

    public void setShowPermissionDialog(boolean show) {
        setNeedPermissionPrompt(show);
    }

    // Privacy (browse history) clean.

    public boolean isPrivacyCleanEnabled() {
        // The cleaning options default to on until the user turns them off.
        return getBoolean(KEY_PRIVACY_CLEAN, true);
    }

    public boolean isBrowseHistory() {
        return isPrivacyCleanEnabled();
    }

    public void setBrowseHistory(boolean enabled) {
        putBoolean(KEY_PRIVACY_CLEAN, enabled);
    }

    // Trace (search history) clean.

    public boolean isTraceCleanEnabled() {
        return getBoolean(KEY_TRACE_CLEAN, true);
    }

    public boolean isSearchHistory() {
        return isTraceCleanEnabled();
    }

    public void setSearchHistory(boolean enabled) {
        putBoolean(KEY_TRACE_CLEAN, enabled);
    }

    // Clipboard clean.

    public boolean isClipboardCleanEnabled() {
        return getBoolean(KEY_CLIPBOARD_CLEAN, true);
    }

    public boolean isClipBoard() {
        return isClipboardCleanEnabled();
    }

    public void setClipBoard(boolean enabled) {
        putBoolean(KEY_CLIPBOARD_CLEAN, enabled);
    }

    public boolean isRealTimeProtect() {
        return getBoolean(KEY_REAL_TIME_PROTECT, true);
    }

    public void setRealTimeProtect(boolean enabled) {
        putBoolean(KEY_REAL_TIME_PROTECT, enabled);
    }

    public boolean isRiskyWifi() {
        return getBoolean(KEY_RISKY_WIFI, true);
    }

    public void setRiskyWifi(boolean enabled) {
        putBoolean(KEY_RISKY_WIFI, enabled);
    }

    public boolean isStorageWifi() {
        return getBoolean(KEY_STORAGE_WIFI, true);
    }

    public void setStorageWifi(boolean enabled) {
        putBoolean(KEY_STORAGE_WIFI, enabled);
    }

    public boolean isPolicyAccepted() {
        // Defaults to false, so the policy counts as not accepted until it is set.
        return getBoolean(KEY_POLICY_ACCEPTED, false);
    }

    public void setPolicyAccepted(boolean accepted) {
        putBoolean(KEY_POLICY_ACCEPTED, accepted);
    }

    public boolean isRated() {
        return getBoolean(KEY_RATED, false);
    }

    public void setRated(boolean rated) {
        putBoolean(KEY_RATED, rated);
    }

    public boolean shouldShowRate() {
        // Reads false both when unset and when set false; only getPreferences().contains separates
        // those two cases.
        return getBoolean(KEY_SHOW_RATE, false);
    }

    public void setShouldShowRate(boolean show) {
        putBoolean(KEY_SHOW_RATE, show);
    }

    // Scan and optimize times.

    /**
     * Records that a scan ran at that time.
     */
    public void setLastScanTime(long timeMillis) {
        preferences.edit().putLong(KEY_LAST_SCAN, timeMillis).apply();
    }

    public boolean isNeverScanned() {
        // 0 is the "never" marker, so setLastScanTime(0) also makes this return true.
        return preferences.getLong(KEY_LAST_SCAN, 0L) == 0L;
    }

    /**
     * True within RECENT_SCAN_WINDOW_MS after the last scan.
     */
    public boolean isRecentlyScanned() {
        long last = preferences.getLong(KEY_LAST_SCAN, 0L);
        // The window is 86,400,000 ms. A scan 23 hours ago gives true and one 25 hours ago gives
        // false. A stored time later than now gives a negative difference, which also counts as
        // recent.
        return last != 0L && System.currentTimeMillis() - last < RECENT_SCAN_WINDOW_MS;
    }

    public void setLastOptimizeTime(long timeMillis) {
        preferences.edit().putLong(KEY_LAST_OPTIMIZE, timeMillis).apply();
    }

    /**
     * True within OPTIMIZED_WINDOW_MS after the last optimization.
     */
    public boolean isOptimized() {
        long last = preferences.getLong(KEY_LAST_OPTIMIZE, 0L);
        // The window is 3,600,000 ms. An optimization 30 minutes ago gives true and one 61 minutes
        // ago gives false.
        return last != 0L && System.currentTimeMillis() - last < OPTIMIZED_WINDOW_MS;
    }
}
