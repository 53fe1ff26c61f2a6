/*
 * Checks the rules kept by the shared base classes: AppSettings, the AppState file, IntentUtils
 * and StoreLauncher. Settings tests go through the singleton that setUp fetches. The intent tests
 * read what Robolectric recorded as started. With activity checking turned on, handle registers a
 * made-up viewer for each URI, so only intents that some activity resolves can be started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.ixredor.security.antivirus.receiver.SecurityDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The rules the shared base classes hold: settings that share one value, the scan and optimize
 * windows, stored objects, and the intents that leave the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    private Application app;
    private AppSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fetched again in each test; the checks below rely on it starting from defaults.
        settings = AppSettings.getInstance(app);
    }

    @Test
    public void pairedSettingNamesShareOneValue() {
        // get and getInstance hand back the same object.
        assertSame(settings, AppSettings.get(app));
        // The permission prompt is pending until either name clears it.
        assertTrue(settings.needPermissionPrompt());
        // Clearing the value under the dialog name also clears the prompt, and setting the prompt
        // later sets the dialog value: one stored value behind two names.
        settings.setShowPermissionDialog(false);
        assertFalse(settings.needPermissionPrompt());
        settings.setNeedPermissionPrompt(true);
        assertTrue(settings.shouldShowPermissionDialog());

        // Each setter feeds its own flag: browse history feeds privacy clean, search history feeds
        // trace clean, and clipboard feeds clipboard clean.
        settings.setBrowseHistory(false);
        settings.setSearchHistory(true);
        settings.setClipBoard(false);
        assertFalse(settings.isPrivacyCleanEnabled());
        assertTrue(settings.isTraceCleanEnabled());
        assertFalse(settings.isClipboardCleanEnabled());
        // Turning search history off alone is enough to turn trace clean off.
        settings.setSearchHistory(false);
        assertFalse(settings.isTraceCleanEnabled());
    }

    @Test
    public void showRateIsStoredUnderTheKeyOptimizationChecks() {
        // The raw key is checked as spelled, so the value must be stored under exactly this name
        // for optimization to find it.
        assertFalse(settings.getPreferences().contains("reslove_rate"));
        settings.setShouldShowRate(false);
        assertTrue(settings.getPreferences().contains("reslove_rate"));
        assertFalse(settings.shouldShowRate());
    }

    @Test
    public void scanTimeSetsNeverAndRecentlyScanned() {
        assertTrue(settings.isNeverScanned());
        assertFalse(settings.isRecentlyScanned());
        long now = System.currentTimeMillis();
        // One minute inside the recent window counts as recently scanned.
        settings.setLastScanTime(now - AppSettings.RECENT_SCAN_WINDOW_MS + 60000);
        assertFalse(settings.isNeverScanned());
        assertTrue(settings.isRecentlyScanned());
        // One minute outside the window still counts as scanned, but no longer as recently
        // scanned.
        settings.setLastScanTime(now - AppSettings.RECENT_SCAN_WINDOW_MS - 60000);
        assertFalse(settings.isNeverScanned());
        assertFalse(settings.isRecentlyScanned());
    }

    @Test
    public void optimizedOnlyWithinItsWindow() {
        // With no optimize time stored, the app is not optimized.
        assertFalse(settings.isOptimized());
        long now = System.currentTimeMillis();
        settings.setLastOptimizeTime(now);
        assertTrue(settings.isOptimized());
        settings.setLastOptimizeTime(now - AppSettings.OPTIMIZED_WINDOW_MS - 60000);
        assertFalse(settings.isOptimized());
    }

    @Test
    public void appStateSurvivesThroughItsStoredFile() {
        // No state file exists at the start of the test.
        assertNull(IntentUtils.readObject(app, "state.data"));
        AppState state = AppState.getInstance(app);
        state.setRateDone(true);
        state.save(app);
        // Clearing the static instance makes getInstance read the saved file rather than return
        // the cached object.
        AppState.instance = null;
        assertTrue(AppState.getInstance(app).isRateDone());
    }

    @Test
    public void packageIsResolvedOnceUninstalled() {
        // A package counts as resolved only once it is gone: the app's own installed package is
        // not resolved, and a package that is not installed is.
        assertFalse(IntentUtils.isPackageResolved(app, app.getPackageName()));
        assertTrue(IntentUtils.isPackageResolved(app, "com.example.removed"));
    }

    @Test
    public void unknownSourcesProblemFollowsTheSetting() {
        // A value of 1 allows unknown sources, so the problem is open; a value of 0 resolves it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        assertFalse(new UnknownAppProblem().isResolved(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        assertTrue(new UnknownAppProblem().isResolved(app));
    }

    @Test
    public void storeFallsBackToTheWebWithoutAStoreApp() {
        ShadowApplication shadowApp = shadowOf(app);
        // With activity checking on, starting an intent that no activity resolves fails, so only
        // targets registered through handle can open.
        shadowApp.checkActivities(true);
        // Only the web link has a handler, so openStore has to fall back to it.
        handle(Uri.parse(StoreLauncher.WEB_DETAILS + "a.b"));
        StoreLauncher.openStore(app, "a.b");
        assertEquals(Uri.parse(StoreLauncher.WEB_DETAILS + "a.b"), shadowApp.getNextStartedActivity().getData());

        handle(Uri.parse(StoreLauncher.MARKET_DETAILS + "a.b"));
        IntentUtils.openPlayStore(app, "a.b");
        // With a market handler registered, openPlayStore uses the market URI built from the
        // package name.
        assertEquals(Uri.parse("market://details?id=a.b"), shadowApp.getNextStartedActivity().getData());
    }

    @Test
    public void settingsAndAdminIntents() {
        // The activity is only created, which is enough to start an intent from it.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        StoreLauncher.openAppSettings(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The settings page is chosen by the "package:" URI carrying the app's own package name.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());

        Intent admin = StoreLauncher.requestAdminAccess(app);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        // The admin request names the app's own device admin receiver as the component.
        assertEquals(new ComponentName(app, SecurityDeviceAdminReceiver.class),
                admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }

    @Test
    public void fallbackShareSendsTheStoreLink() {
        IntentUtils.shareStoreLink(app);
        Intent share = shadowOf(app).getNextStartedActivity();
        // The share is started directly as ACTION_SEND, carrying the web store link for the app's
        // package as its text.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(StoreLauncher.WEB_DETAILS + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void handle(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        // Registers a made-up viewer activity for ACTION_VIEW on exactly this URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }
}
