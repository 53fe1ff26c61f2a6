/*
 * Robolectric tests that open the protection screens the way the app does: a home button or drawer
 * row is clicked, the started intent is taken from the shadow, and the next activity is built from
 * it. Apps come from the shared install helper, junk from files written into the cache directory,
 * cache sizes from the storage-stats shadow, and the monitor service is set up so that bindService
 * hands back its binder. Frames are paused, so idle() moves the main-looper clock in 20 ms steps.
 * Screens that work on other threads are also waited for with real sleeps. Shared static state,
 * such as JunkCleaner.junkItems and the whitelist, is cleared or set inside each test.
 */
package com.ixredor.security.antivirus.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixredor.security.antivirus.service.EngineShieldServiceTest.install;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import unnamed.AppSettings;
import unnamed.IntentUtils;
import unnamed.IssueAdapter;
import unnamed.JunkCleaner;
import unnamed.UserWhitelist;
import unnamed.WhitelistManager;

/**
 * The protection screens from where the app opens them: quick scan, optimization, security
 * check, app manager and problem detail, on apps and files the test installs.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {
    /**
     * Installer passed to install for apps that count as store installs. Passing null instead
     * gives the "Not installed from Google Play" summary checked in the app-manager test.
     */
    private static final String STORE = "com.android.vending";
    /**
     * Installed with no installer and READ_CONTACTS, so it is the app that the optimization,
     * app-manager and detail screens report as a problem.
     */
    private static final String SPY = "com.example.spy";

    private Application app;

    @Before
    public void setUp() {
        // The Robolectric application, whose shadow collects the started activities and services
        // and the bound connections the tests read.
        app = RuntimeEnvironment.getApplication();
        // Home and the scan views animate without end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // A click left pending by an earlier test must not swallow this test's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // USB debugging and unknown sources start switched off, so no system problem is listed
        // unless a test sets ADB_ENABLED to 1 itself, as the app-manager and system-problem tests
        // do.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
    }

    /**
     * Moves the clock in short steps, so chained delays and animation frames run on time.
     */
    private static void idle(long millis) {
        // The step count rounds up to a multiple of 20: idle(300) runs 15 steps, while idle(50)
        // runs t = 0, 20 and 40, moving the clock 60 ms.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Creates the directory if needed and writes a file of the given number of zero bytes. The
     * file is returned so tests can later check that it was deleted.
     */
    private static File writeFile(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * The service as bindService hands it to the screens.
     */
    private MonitorShieldService bindableService() {
        // setupService runs the service's creation. The shadow mapping below makes any bindService
        // for this component connect to this same instance, so tests can query the one the screens
        // use.
        MonitorShieldService service = Robolectric.setupService(MonitorShieldService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MonitorShieldService.class), service.onBind(null));
        return service;
    }

    private void reportCache(String packageName, long bytes) {
        // StorageStats has no setter for cacheBytes, so the field is set by reflection.
        StorageStats stats = new StorageStats();
        ReflectionHelpers.setField(stats, "cacheBytes", bytes);
        // Keyed by default volume, package and this process's user. In the resolve test, 2 MB for
        // SPY plus 1 MB for the app itself add up to the "3MB" issue value.
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // Only an explicit intent can pass; one without a component fails here with a
        // NullPointerException.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Home scan button, then ScanActivity, then OptimizationActivity, with one store-installed app
     * and one junk file present.
     */
    @Test
    public void quickScanFromHomeScansAppsAndJunkThenOpensOptimization() throws IOException {
        install("com.example.game", STORE, false);
        File junk = writeFile(new File(app.getCacheDir(), "thumbs"), "t1.tmp", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_scan_btn).performClick();
        // The click starts the screen after a delay, so the clock must move before the started
        // intent is queued.
        idle(300);
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        assertStarted(ScanActivity.class, scanIntent);

        // Cleared so that item 0 after the scan can only be the junk file written above.
        JunkCleaner.junkItems.clear();
        // Drops services started by home, so the next started service is the one ScanActivity asks
        // for.
        shadowOf(app).clearStartedServices();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        Intent update = shadowOf(scan).getNextStartedService();
        assertEquals(MonitorShieldService.ACTION_UPDATE_DATA, update.getAction());
        // After 1.6 s of clock the scan label already shows an app being checked.
        idle(1600);
        assertTrue(((TextView) scan.findViewById(R.id.txt_scan_app)).getText().toString().startsWith("Checking "));

        // A further 6 s lets the scan finish at 100%, mark the device as scanned and hand over to
        // optimization.
        idle(6000);
        assertStarted(OptimizationActivity.class, shadowOf(scan).getNextStartedActivity());
        assertTrue(scan.isFinishing());
        assertEquals("100%", ((TextView) scan.findViewById(R.id.txt_scan_percent)).getText().toString());
        assertEquals(junk, JunkCleaner.junkItems.get(0).getFile());
        assertFalse(AppSettings.getInstance(app).isNeverScanned());
    }

    /**
     * Optimization lists junk, threats and privacy data. The resolve button then deletes junk
     * files, app caches, cookies and the clipboard text, and ends on ResultActivity.
     */
    @Test
    public void resolveCleansJunkCacheAndPrivacyThenShowsTheResult() throws Exception {
        install(SPY, null, false, Manifest.permission.READ_CONTACTS);
        reportCache(SPY, 2 * 1024 * 1024);
        reportCache(app.getPackageName(), 1024 * 1024);
        File junk = writeFile(app.getCacheDir(), "junk.tmp", 100);
        // Fills JunkCleaner.junkItems with junk.tmp before the screen opens.
        JunkCleaner.scan(app);
        // Written after the junk scan: only the app's own cache cleaning removes it.
        File later = writeFile(app.getCacheDir(), "later.tmp", 100);
        // A cookie and clipboard text serve as the privacy data the resolve step must wipe.
        CookieManager.getInstance().setCookie("https://example.com", "id=1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
        MonitorShieldService service = bindableService();

        OptimizationActivity activity = Robolectric.buildActivity(OptimizationActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ListView issues = activity.findViewById(R.id.issues);
        // Three rows: item 0 is the 3 MB cache total, item 1 counts the single threat SPY.
        assertEquals(3, issues.getAdapter().getCount());
        assertEquals("3MB", ((IssueAdapter.Issue) issues.getAdapter().getItem(0)).value);
        assertEquals("1", ((IssueAdapter.Issue) issues.getAdapter().getItem(1)).value);
        assertEquals("1 threats found", ((TextView) activity.findViewById(R.id.tv_num_of_issues)).getText().toString());

        // The id is spelled as it stands in the layout.
        activity.findViewById(R.id.btn_reslove).performClick();
        // The privacy task runs on its own thread.
        for (int i = 0; i < 100 && CookieManager.getInstance().getCookie("https://example.com") != null; i++) {
            Thread.sleep(20);
        }
        assertFalse(junk.exists());
        assertFalse(later.exists());
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
        // The clipboard is not emptied but replaced with an empty text clip.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The service's cache list is empty once the caches are cleaned.
        assertTrue(service.getCachedApps().isEmpty());
        assertTrue(AppSettings.getInstance(app).isOptimized());

        // The result screen follows only after 5 s of clock.
        idle(5000);
        assertStarted(ResultActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * With the junk list emptied, the issue list has two rows instead of the three in the resolve
     * test, and the issue panel still shows.
     */
    @Test
    public void threatsWithoutJunkAreListed() {
        install(SPY, null, false, Manifest.permission.READ_CONTACTS);
        JunkCleaner.junkItems.clear();
        bindableService();
        OptimizationActivity activity = Robolectric.buildActivity(OptimizationActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_issues).getVisibility());
        assertEquals(2, ((ListView) activity.findViewById(R.id.issues)).getAdapter().getCount());
    }

    /**
     * A last-optimize time of now makes the screen show its finished mark at once. It never binds
     * the service and moves on to the result after 2 s.
     */
    @Test
    public void anOptimizedDeviceShowsTheMarkWithoutTheService() {
        AppSettings.getInstance(app).setLastOptimizeTime(System.currentTimeMillis());
        OptimizationActivity activity = Robolectric.buildActivity(OptimizationActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boot_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.info_issues).getVisibility());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        idle(2000);
        assertStarted(ResultActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Drawer row to the security check. The counter must end at 2/2 among five installs, and the
     * screen then opens the app manager.
     */
    @Test
    public void securityCheckFromDrawerStepsThroughTheScannableApps() throws InterruptedException {
        install("com.example.alpha", null, false);
        install("com.example.beta", STORE, false, Manifest.permission.READ_CONTACTS);
        install("com.example.system", null, true);
        install("com.whatsapp", null, false);
        install("com.example.trusted", null, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Whitelisted after home has started, so it stays out of SafePackages.
        WhitelistManager.getInstance().add("com.example.trusted");
        ListView drawer = main.findViewById(R.id.right_drawer);
        // Row 1 of the drawer's adapter; the assertion below shows it opens the security check.
        drawer.getAdapter().getView(1, null, drawer).performClick();
        idle(300);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertStarted(PrivacyCensorScanActivity.class, intent);
        // Cleared so the next started service is the one the security check starts.
        shadowOf(app).clearStartedServices();

        PrivacyCensorScanActivity activity = Robolectric.buildActivity(PrivacyCensorScanActivity.class, intent).setup().get();
        assertEquals(MonitorShieldService.ACTION_UPDATE_DATA, shadowOf(activity).getNextStartedService().getAction());
        TextView counter = activity.findViewById(R.id.permission_scan_counter);
        String seen = null;
        // Counting runs on a timer thread, so each round moves the clock 50 ms and also sleeps 30
        // ms of real time. The loop keeps the last non-empty counter text, for at most 100 rounds
        // or until the screen finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            idle(50);
            if (counter.getText().length() > 0) {
                seen = counter.getText().toString();
            }
            Thread.sleep(30);
        }
        // Only two of the five installed packages are counted.
        assertEquals("2/2", seen);
        assertStarted(AppManagerActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Two security-check screens share background work held by a paused executor; one is finished
     * and destroyed before that work runs. The other must still count to 2/2 while its main thread
     * lags, and only one app-manager start may follow.
     */
    @Test
    public void securityCheckShowsEachAppWhenTheScreenLagsAndNothingOnceLeft() throws InterruptedException {
        install("com.example.alpha", null, false);
        install("com.example.beta", null, false);
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks now wait in this executor until runAll(), so both screens build their app
        // lists only after the second has been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(background);
        PrivacyCensorScanActivity lagging = Robolectric.buildActivity(PrivacyCensorScanActivity.class).setup().get();
        ActivityController<PrivacyCensorScanActivity> left = Robolectric.buildActivity(PrivacyCensorScanActivity.class).setup();
        // The user leaves this one before its app list is built.
        left.get().finish();
        left.pause().stop().destroy();
        // Runs the held list-building for both screens at once.
        background.runAll();
        idle(20);
        // The main thread lags: every tick runs on the timer thread before it takes their posts.
        for (int i = 0; i < 500 && (int) ReflectionHelpers.getField(lagging, "scannedCount") < 3; i++) {
            Thread.sleep(10);
        }
        // Lets the timer thread post its last updates before the clock moves and the main looper
        // runs them.
        Thread.sleep(300);
        idle(600);
        // The counter stops at the total even after the extra tick.
        assertEquals("2/2", ((TextView) lagging.findViewById(R.id.permission_scan_counter)).getText().toString());
        assertStarted(AppManagerActivity.class, shadowOf(app).getNextStartedActivity());
        // Exactly one app-manager start: the destroyed screen starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * With SPY installed and ADB on, the list has the app problem first and the USB problem
     * second. Clicking the app row opens its detail.
     */
    @Test
    public void appManagerListsAppAndSystemProblemsAndOpensOne() {
        install(SPY, null, false, Manifest.permission.READ_CONTACTS);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        bindableService();

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.lv_problems);
        assertEquals(2, list.getAdapter().getCount());
        View appRow = list.getAdapter().getView(0, null, list);
        assertEquals("Label " + SPY, ((TextView) appRow.findViewById(R.id.tv_problem_title)).getText().toString());
        // Both reasons for SPY are joined into one summary: one dangerous permission, and an
        // installer other than the store.
        assertEquals("1 dangerous permissions, Not installed from Google Play",
                ((TextView) appRow.findViewById(R.id.tv_problem_summary)).getText().toString());
        View usbRow = list.getAdapter().getView(1, null, list);
        assertEquals(app.getString(R.string.usb_title), ((TextView) usbRow.findViewById(R.id.tv_problem_title)).getText().toString());

        // Position 0 is the SPY row; its problem is passed to the detail screen as an extra that
        // names the package.
        list.performItemClick(appRow, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertStarted(DetailAppProblemActivity.class, detail);
        assertTrue(detail.getStringExtra(DetailAppProblemActivity.EXTRA_PROBLEM).contains(SPY));
    }

    /**
     * Puts the service's problem at index into the intent, then creates, starts and resumes the
     * detail screen. Posted main-thread work is run before the controller is returned.
     */
    private ActivityController<DetailAppProblemActivity> openDetail(MonitorShieldService service, int index) {
        Intent intent = new Intent(app, DetailAppProblemActivity.class);
        DetailAppProblemActivity.putProblem(intent, service.getProblems().get(index));
        ActivityController<DetailAppProblemActivity> controller =
                Robolectric.buildActivity(DetailAppProblemActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The SPY detail shows the not-from-store message, one permission row and an uninstall button
     * without a fix. Ignore finishes the screen, brings the virus count to 0 and adds one
     * whitelist entry.
     */
    @Test
    public void ignoringAnAppProblemWhitelistsIt() {
        install(SPY, null, false, Manifest.permission.READ_CONTACTS);
        MonitorShieldService service = bindableService();
        DetailAppProblemActivity activity = openDetail(service, 0).get();
        assertEquals("Label " + SPY, ((TextView) activity.findViewById(R.id.tv_problem_title)).getText().toString());
        assertEquals(app.getString(R.string.app_problem_not_store),
                ((TextView) activity.findViewById(R.id.tv_problem_message)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_permissions)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_uninstall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_fix).getVisibility());

        activity.findViewById(R.id.btn_ignore).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(0, IntentUtils.virusCount);
        assertEquals(1, new UserWhitelist(app).size());
    }

    /**
     * Uninstall starts ACTION_DELETE for "package:" plus the name. Once the package is gone, a
     * pause and resume closes the detail screen and the threat count drops to 0.
     */
    @Test
    public void comingBackAfterAnUninstallDropsTheProblem() {
        install(SPY, null, false, Manifest.permission.READ_CONTACTS);
        MonitorShieldService service = bindableService();
        ActivityController<DetailAppProblemActivity> controller = openDetail(service, 0);
        controller.get().findViewById(R.id.btn_uninstall).performClick();
        ShadowLooper.idleMainLooper();
        Intent uninstall = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + SPY, uninstall.getDataString());

        shadowOf(app.getPackageManager()).deletePackage(SPY);
        // The screen checks whether the package still exists when it resumes, so this pass through
        // pause and resume stands in for returning from the uninstaller.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, service.getVirusScanResult().getThreatCount());
    }

    /**
     * With ADB on and no apps installed, problem 0 is the USB problem. Its detail offers only the
     * fix, which opens the developer settings.
     */
    @Test
    public void aSystemProblemOffersTheFixOnly() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        MonitorShieldService service = bindableService();
        DetailAppProblemActivity activity = openDetail(service, 0).get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_uninstall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_ignore).getVisibility());
        activity.findViewById(R.id.btn_fix).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
