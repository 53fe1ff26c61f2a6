/*
 * Rule-level Robolectric tests for the deep scan, the result screen's per-scan-type cards, the
 * storage-permission gate and the disconnected page's connectivity handling. Deep-scan tests put
 * files under a temporary sdcard root and run DeepScanActicity through
 * ResultsTestSupport.deepScan. After it hands off, they read its fields and its static foundCount.
 * Result tests build ResultActivity with an "isWifi" extra and a bound shield service, then check
 * which cards and texts show. The connectivity tests fake the active network and send
 * CONNECTIVITY_ACTION broadcasts; the page must start the Wi-Fi scan only for a Wi-Fi connection
 * and only once.
 */
package com.ixredor.security.antivirus.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.ixredor.security.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.AppSettings;

/** Issue 6's rules: the deep-scan flag rule, scan-type recommendations, and their branches. */
@RunWith(RobolectricTestRunner.class)
public class ResultsRulesTest extends ResultsTestSupport {

    /**
     * Flagged: a file at most maxFileSize whose name ends in no known extension (any case) and
     * whose path names no trusted vendor. With none flagged, BootView opens the result.
     */
    @Test
    public void deepScanFlagsNoKnownTypeTrustedVendorOrOversizedFile() throws Exception {
        // An upper-case extension still counts as a known type.
        file("Music/SONG.MP3", 100);
        // Its extension is unknown, but the vendor name in the path keeps it from being flagged.
        file("Android/data/com.google.maps/cache.bin", 100);
        // Ten MiB plus one byte is above the size limit, so this file is skipped despite its
        // unknown extension.
        file("big.bin", 10 * 1024 * 1024 + 1);
        Intent started = deepScan();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        // With nothing flagged, BootView opens the result as a deep-scan result, "isWifi" 1.
        assertEquals(1, started.getIntExtra("isWifi", -1));
        // foundCount is static, so it holds the count from the scan just run.
        assertEquals(0, DeepScanActicity.foundCount);
    }

    /** Notes the thread that walks the storage. */
    public static class Deep extends DeepScanActicity {
        /**
         * Written on the walking thread and read by the test only after the scan has handed off.
         */
        Thread walker;

        @Override
        public void scanDirectory(String path) {
            walker = Thread.currentThread();
            super.scanDirectory(path);
        }
    }

    @Test
    public void deepScanWalksOffTheMainThreadAndStopsItsSpinAtTheResult() throws Exception {
        // Frames run only as the clock moves, so the spin is still on at the result.
        ShadowChoreographer.setPaused(true);
        file("evil.bin", 100);
        // A 10 ms step makes the loop poll quickly; evil.bin has an unknown extension, so the scan
        // goes to RemoveVirus.
        assertEquals(RemoveVirus.class.getName(), deepScan(Deep.class, 10).getComponent().getClassName());
        // The walker must not be the main looper's thread, or the scan would block the UI.
        assertNotSame(Looper.getMainLooper().getThread(), ((Deep) deep).walker);
        // Frames are paused, so the spin cannot have ended on its own; it must have been stopped
        // when the result opened.
        assertFalse(ReflectionHelpers.<AnimatorSet>getField(deep, "animatorSet").isRunning());
    }

    @Test
    public void leavingDeepScanDropsItsStartAndEveryQueuedUpdate() throws Exception {
        // A hundred small files of a known type give the walk enough work to still be running when
        // the activity is destroyed.
        for (int i = 0; i < 100; i++) file(i + ".mp3", 1);
        ShadowEnvironment.setExternalStorageDirectory(new File(tmp.getRoot(), "sdcard").toPath());
        ActivityController<DeepScanActicity> early = Robolectric.buildActivity(DeepScanActicity.class).setup();
        // Destroyed before the 1600 ms idle, so the delayed start must be dropped; filePaths
        // staying null shows the walk never began.
        early.destroy();
        idle(1600);
        assertNull(early.get().filePaths);

        ActivityController<DeepScanActicity> late = Robolectric.buildActivity(DeepScanActicity.class).setup();
        idle(1600);
        // Updates queue up while the main looper waits.
        Thread.sleep(200);
        int scanned = late.get().currentIndex;
        late.destroy();
        idle(100);
        // If destroy removed every queued update, idling afterwards leaves currentIndex where it
        // was.
        assertEquals(scanned, late.get().currentIndex);
    }

    /**
     * Binds a shield service first, because ResultActivity needs one when it is built.
     */
    private ResultActivity result(int type) {
        shieldService();
        return Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("isWifi", type)).setup().get();
    }

    @Test
    public void eachScanTypeRecommendsTheOtherScansAndNoAdsLeaveTheListAlone() {
        ResultActivity home = result(0);
        // No ads file property is set here, so the idle must not add rows to the list.
        int items = home.mItems.getChildCount();
        idle(100);
        assertEquals(items, home.mItems.getChildCount());
        assertEquals(View.VISIBLE, home.mRecomendWifi.getVisibility());
        assertEquals(View.VISIBLE, home.mRecommendSdcard.getVisibility());
        // With no problem counted, the check-app layout stays hidden.
        assertEquals(View.GONE, home.mLayoutCheckApp.getVisibility());

        // A deep-scan result hides its own card and still recommends the Wi-Fi scan.
        ResultActivity deep = result(1);
        assertEquals(View.VISIBLE, deep.mRecomendWifi.getVisibility());
        assertEquals(View.GONE, deep.mRecommendSdcard.getVisibility());
        assertEquals(app.getString(R.string.sdcard_safe), deep.mResultHeaderSubTitle.getText().toString());
    }

    @Test
    public void deepScanEntryAsksForStoragePermissionFirst() throws Exception {
        ResultActivity result = result(1);
        // Without the storage permission, the click starts nothing and a dialog appears instead.
        click(result.findViewById(R.id.recommend_sdcard));
        assertNull(next());
        assertNotNull(ShadowDialog.getLatestDialog());

        // Even with the permission granted, the first click shows an explanation dialog and waits
        // for allow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(result.findViewById(R.id.recommend_sdcard));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(next());
        click(dialog.findViewById(R.id.btn_allow));
        assertEquals(DeepScanActicity.class, nextClass());

        // Allowed once: no explanation next time.
        click(result.findViewById(R.id.recommend_sdcard));
        assertEquals(DeepScanActicity.class, nextClass());
        assertFalse(AppSettings.getInstance(app).shouldShowPermissionDialog());
    }

    @Test
    public void disconnectedPageMovesOnOnlyWhenTheBroadcastFindsWifi() throws Exception {
        wifi(false);
        DisConnectWifiActivity page = Robolectric.buildActivity(DisConnectWifiActivity.class).setup().get();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A connected mobile network is not Wi-Fi, so this broadcast must not move the page on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertNull(next());
        wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(WifiScanActivity.class, nextClass());
        assertTrue(page.isFinishing());
    }

    @Test
    public void disconnectedPageListensAgainAfterThePickerAndMovesOnOnce() throws Exception {
        wifi(false);
        ActivityController<DisConnectWifiActivity> page = Robolectric.buildActivity(DisConnectWifiActivity.class).setup();
        // After a full stop and restart, the page must still react to the broadcast below.
        page.pause().stop().restart().start().resume();
        wifi(true);
        // A sticky broadcast is also delivered to receivers that register after it is sent.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(WifiScanActivity.class, nextClass());
        // Already connected: the sticky broadcast and onResume both see it.
        Robolectric.buildActivity(DisConnectWifiActivity.class).setup();
        idle(10);
        assertEquals(WifiScanActivity.class, nextClass());
        assertNull(next());
    }
}
