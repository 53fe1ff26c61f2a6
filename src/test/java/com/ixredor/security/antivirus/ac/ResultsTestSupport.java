/*
 * Shared fixture for the Results tests. It provides a temporary folder used as external storage, a
 * faked active network and a shield service handed to bindService. It also has helpers that
 * advance the main looper's simulated clock and pop started activities. deepScan ties these
 * together: it points external storage at the folder, makes the scan look like the top task and
 * builds the activity. It then alternates real sleeps with simulated idles until some screen is
 * started. tearDown clears the ads-file property after each test.
 */
package com.ixredor.security.antivirus.ac;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.NativeAdsManager;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Collections;

/** What the Results tests share: storage files, connectivity, the shield service and waits. */
public abstract class ResultsTestSupport {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty(NativeAdsManager.ADS_FILE_PROPERTY);
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within the given simulated time, advancing
        // the clock as it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Intent next() {
        // Returns and removes the next started intent, or null when none is left; tests rely on
        // null meaning that nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    Class<?> nextClass() throws Exception {
        // Throws NullPointerException when nothing was started, because next() then returns null.
        return Class.forName(next().getComponent().getClassName());
    }

    /** Clicks; the wait lets Butter Knife take clicks again. */
    static void click(View view) {
        view.performClick();
        idle(100);
    }

    /** ResultActivity binds the shield service: hand it a running one. */
    void shieldService() {
        // The service is created but never started; its binder from onBind(null) is what
        // bindService hands back.
        MonitorShieldService service = Robolectric.buildService(MonitorShieldService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MonitorShieldService.class), service.onBind(null));
    }

    void wifi(boolean connected) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A null active network means disconnected; connected means a Wi-Fi network in the
        // CONNECTED state.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    File file(String path, long size) throws Exception {
        // Every file goes under sdcard/, the directory deepScan sets as the external storage root.
        File file = new File(tmp.getRoot(), "sdcard/" + path);
        file.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // setLength gives the file its exact size in bytes without writing any content.
        out.setLength(size);
        out.close();
        return file;
    }

    /**
     * The most recent scan activity built by deepScan, read by tests after it returns.
     */
    DeepScanActicity deep;

    Intent deepScan() throws Exception {
        return deepScan(DeepScanActicity.class, 100);
    }

    /** Runs the deep scan over the files made under sdcard/, step ms a turn, until it opens the next screen. */
    Intent deepScan(Class<? extends DeepScanActicity> type, long step) throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(tmp.getRoot(), "sdcard").toPath());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, DeepScanActicity.class);
        // Reports DeepScanActicity as the top running task, so code that queries running tasks
        // sees the scan in front.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        deep = Robolectric.buildActivity(type).setup().get();
        // The same 1600 ms the other scan tests wait before the walk is under way.
        idle(1600);
        Intent started = null;
        // The walk runs on another thread, so each real sleep lets it progress while idle runs its
        // posted updates; after 300 turns the method gives up and returns null.
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            idle(step);
            started = next();
        }
        return started;
    }

}
