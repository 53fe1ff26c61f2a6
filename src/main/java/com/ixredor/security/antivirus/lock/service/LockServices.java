package com.ixredor.security.antivirus.lock.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixredor.security.antivirus.R;

import java.util.List;

import unnamed.AppSelectionManager;
import unnamed.PassLockView;
import unnamed.PatternLockLayout;
import unnamed.StringPrefs;
import unnamed.ThemeHelper;

/**
 * Watches which app is in front and, when it is one of the locked apps, shows the saved lock (PIN
 * or pattern) over it as a window. An app unlocked there stays open until it leaves the front.
 */
public class LockServices extends Service {

    /** Extra of a lock view's intent: the package of the app it locks. */
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";

    /** Preference naming the saved lock: LOCK_TYPE_PIN or LOCK_TYPE_PATTERN. */
    public static final String KEY_LOCK_TYPE = "lockType";
    public static final String LOCK_TYPE_PIN = "pin";
    public static final String LOCK_TYPE_PATTERN = "pattern";

    private static final long CHECK_INTERVAL_MS = 500;

    /** Events of the last minute are read to find the app in front. */
    private static final long EVENTS_WINDOW_MS = 60 * 1000;

    private static LockServices running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View lockView;
    /** The app the lock window covers. */
    private String lockedPackage;
    private String unlockedPackage;
    private String foregroundPackage;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    /**
     * Removes the lock window, if one is shown.
     */
    public static void dismissLock(Context context) {
        if (running != null) {
            running.removeLockView();
        }
    }

    /**
     * Lets the given app stay open until it leaves the front.
     */
    public static void unlockApp(Context context, String packageName) {
        if (running != null) {
            running.unlockedPackage = packageName;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        handler.post(checkRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        removeLockView();
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForeground() {
        String top = readForegroundPackage();
        if (top == null) {
            return;
        }
        if (unlockedPackage != null && !unlockedPackage.equals(top)) {
            unlockedPackage = null;
        }
        if (lockView != null && !top.equals(lockedPackage)) {
            removeLockView();
        }
        if (lockView == null && !top.equals(unlockedPackage)
                && AppSelectionManager.getInstance(this).isSelected(top)) {
            showLock(top);
        }
    }

    /**
     * The package of the last app moved to the front: from the usage events (which need usage
     * access), or before Android 5.1 from the running tasks. Null while none is known.
     */
    private String readForegroundPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            UsageEvents events = usageStats.queryEvents(now - EVENTS_WINDOW_MS, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foregroundPackage = event.getPackageName();
                }
            }
            return foregroundPackage;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }

    private void showLock(String packageName) {
        // Without the overlay permission no window can be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        Intent lockIntent = new Intent();
        lockIntent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        if (LOCK_TYPE_PATTERN.equals(StringPrefs.getString(this, KEY_LOCK_TYPE, null))) {
            lockIntent.setAction(PatternLockLayout.ACTION_COMPARE_PATTERN);
            PatternLockLayout.applyTheme(null, this, ThemeHelper.getThemePackage() + ThemeHelper.getThemeName());
            lockView = new PatternLockLayout(this, null, null, lockIntent, -1);
        } else {
            lockIntent.putExtra("extra_password", true);
            setTheme(R.style.AppTheme);
            lockView = new PassLockView(this, null, null, lockIntent, -1);
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        windowManager.addView(lockView, params);
        lockedPackage = packageName;
    }

    private void removeLockView() {
        if (lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
            lockedPackage = null;
        }
    }
}
