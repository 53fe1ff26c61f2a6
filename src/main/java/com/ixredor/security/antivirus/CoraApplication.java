/*
 * Holds the process-wide application object and a main-looper Handler through which any thread can
 * post, delay or cancel Runnables on the UI thread. On each process start onCreate records the
 * instance for getInstance and, when the stored "enableService" flag is true, starts LockServices,
 * so the lock runs again with the state the user left it in. isServiceRunning scans the system's
 * running-service list for a matching class name.
 */
package com.ixredor.security.antivirus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixredor.security.antivirus.lock.service.LockServices;

import java.util.List;

import unnamed.BoolPrefs;

/**
 * The application: keeps its one instance and one main-thread Handler for posting work, and
 * starts the app lock's service again when its switch is stored on.
 */
public class CoraApplication extends Application {
    private static CoraApplication instance;
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so getInstance returns null only before onCreate.
        instance = this;
        if (BoolPrefs.getBoolean(this, "enableService", false)) {
            startService(new Intent(this, LockServices.class));
        }
    }

    public static CoraApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads calling at once still share one Handler; it is built on first
     * use and rebuilt if it is ever tied to a looper other than the main one.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeMainCallback(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance, whether posted plainly or
        // delayed.
        mainHandler().removeCallbacks(runnable);
    }

    /**
     * True when a service of that class is running in this app's process list.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry; on newer Android versions this call reports only
        // the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Matches on the fully qualified class name of the service component.
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
