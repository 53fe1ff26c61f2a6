/*
 * Runs MonitorShieldService against packages installed into Robolectric's package manager and
 * against the ADB and unknown-sources settings. install builds each package with a label, system
 * flag, requested permissions and installer; broadcast sends package added or removed through the
 * application and idles the main looper so the service's receiver has run before the asserts.
 * problemNames turns problems into strings, app problems by package and others by class name.
 * setUp turns both settings off so only app problems appear unless a test turns one on. Tests
 * check the service's threat count together with IntentUtils.virusCount, which is expected to
 * follow it.
 */
package com.ixredor.security.antivirus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import com.ixredor.security.antivirus.receiver.BootCompletedReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppProblem;
import unnamed.AppSettings;
import unnamed.IntentUtils;
import unnamed.Problem;
import unnamed.UserWhitelist;
import unnamed.WhitelistManager;

/**
 * The shield service's scan rules and its real-time protection, on apps the test installs.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineShieldServiceTest {
    /**
     * Installer name for apps meant to look installed from the store; a null installer stands for
     * outside it.
     */
    static final String STORE = "com.android.vending";

    private Application app;
    private ShadowPackageManager packages;

    /**
     * Installs an app; a null installer means it came from outside the store.
     */
    public static void install(String packageName, String installer, boolean system, String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Label " + packageName;
        // Only FLAG_SYSTEM or no flag at all is set.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.requestedPermissions = permissions;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Set after installPackage, once the package exists.
        app.getPackageManager().setInstallerPackageName(packageName, installer);
    }

    static List<String> problemNames(MonitorShieldService service) {
        List<String> names = new ArrayList<>();
        for (Problem problem : service.getProblems()) {
            // Other problems are named by simple class name, such as UsbProblem.
            names.add(problem instanceof AppProblem ? ((AppProblem) problem).getPackageName()
                    : problem.getClass().getSimpleName());
        }
        return names;
    }

    private void broadcast(String action, String packageName) {
        // The package: data is how package broadcasts carry the package name.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // The broadcast is delivered on the main looper, so idling runs the receiver now.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        // Both settings off, so no system problem appears unless a test turns its setting on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
    }

    @Test
    public void bootStartsTheService() {
        // The boot receiver is called directly and must start MonitorShieldService.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, MonitorShieldService.class), started.getComponent());
    }

    @Test
    public void realTimeProtectionScansInstalledAndDropsRemovedPackages() {
        MonitorShieldService service = Robolectric.setupService(MonitorShieldService.class);
        // setupService runs onCreate and onStartCommand; with nothing installed and both settings
        // off, the first scan finds no threat.
        assertEquals(0, service.getVirusScanResult().getThreatCount());

        install("com.example.spy", null, false, Manifest.permission.READ_CONTACTS);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.spy");
        // With real-time protection on, the added broadcast alone scans the new app: sideloaded
        // and asking for READ_CONTACTS, it becomes the one threat.
        assertEquals(1, service.getVirusScanResult().getThreatCount());
        assertEquals(1, IntentUtils.virusCount);
        AppProblem problem = (AppProblem) service.getProblems().get(0);
        assertEquals(Manifest.permission.READ_CONTACTS, problem.getPermissions().iterator().next().getPermissionName());
        // The null installer makes it count as not installed from the store.
        assertFalse(problem.isGplayInstalled());

        // Removed from the package manager before the broadcast, so the service sees it gone.
        packages.deletePackage("com.example.spy");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.spy");
        assertEquals(0, service.getVirusScanResult().getThreatCount());
        assertEquals(0, IntentUtils.virusCount);

        // With the setting off an installed package waits for the next scan.
        AppSettings.getInstance(app).setRealTimeProtect(false);
        install("com.example.late", null, false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.late");
        assertEquals(0, service.getVirusScanResult().getThreatCount());
        // ACTION_UPDATE_DATA makes the service scan again, and the package that waited is found.
        service.onStartCommand(new Intent(MonitorShieldService.ACTION_UPDATE_DATA), 0, 1);
        assertEquals(List.of("com.example.late"), problemNames(service));
    }

    @Test
    public void onlyAppsThatNeedAttentionAndAreNotExcludedCount() {
        // Six apps, of which two are expected to count: camera, from the store but with a
        // dangerous permission, and sideloaded, from outside the store with only INTERNET. The
        // clean store app, the system app, the whitelisted app and the fifth app, sideloaded with
        // READ_CONTACTS, are all expected to be left out.
        install("com.example.clean", STORE, false);
        install("com.example.camera", STORE, false, Manifest.permission.READ_CONTACTS);
        install("com.example.sideloaded", null, false, Manifest.permission.INTERNET);
        install("com.example.system", null, true, Manifest.permission.READ_CONTACTS);
        install("com.whatsapp", null, false, Manifest.permission.READ_CONTACTS);
        install("com.example.engine.trusted", null, false, Manifest.permission.READ_CONTACTS);
        WhitelistManager.getInstance().add("com.example.engine.trusted");

        MonitorShieldService service = Robolectric.setupService(MonitorShieldService.class);
        List<String> names = problemNames(service);
        // The list is the failure message, so a wrong count shows which names came back.
        assertEquals(names.toString(), 2, names.size());
        assertTrue(names.contains("com.example.camera"));
        assertTrue(names.contains("com.example.sideloaded"));
        // A normal permission is not listed.
        for (Problem problem : service.getProblems()) {
            if (((AppProblem) problem).getPackageName().equals("com.example.sideloaded")) {
                assertTrue(((AppProblem) problem).getPermissions().isEmpty());
                // The sideloaded app counts for its source alone, and that problem cannot be
                // dismissed.
                assertFalse(problem.isDismissable());
            }
        }

        // Taken off the whitelist, the app counts at the next scan.
        WhitelistManager.getInstance().remove("com.example.engine.trusted");
        service.onStartCommand(new Intent(MonitorShieldService.ACTION_UPDATE_DATA), 0, 2);
        // The rescan reads the whitelist again.
        assertTrue(problemNames(service).contains("com.example.engine.trusted"));
    }

    @Test
    public void systemProblemsStayWhileTheirSettingIsOn() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        MonitorShieldService service = Robolectric.setupService(MonitorShieldService.class);
        // Both settings on give two system problems and no app problem.
        assertEquals(2, service.getVirusScanResult().getThreatCount());

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        // removeResolvedProblems rechecks the settings and drops the problem whose setting is now
        // off, leaving only UsbProblem.
        service.removeResolvedProblems();
        assertEquals(List.of("UsbProblem"), problemNames(service));

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        service.onStartCommand(new Intent(MonitorShieldService.ACTION_UPDATE_DATA), 0, 2);
        // With ADB also off, a full scan leaves no threat in the shared count.
        assertEquals(0, IntentUtils.virusCount);
    }

    @Test
    public void anIgnoredProblemStaysOutOfLaterScans() {
        install("com.example.spy", null, false, Manifest.permission.READ_CONTACTS);
        MonitorShieldService service = Robolectric.setupService(MonitorShieldService.class);
        // Ignoring the only problem lowers the count at once, before any rescan.
        service.ignoreProblem(service.getProblems().get(0));
        assertEquals(0, IntentUtils.virusCount);

        service.onStartCommand(new Intent(MonitorShieldService.ACTION_UPDATE_DATA), 0, 2);
        assertEquals(0, service.getVirusScanResult().getThreatCount());
        // Saved: a new service start reads the same whitelist.
        assertTrue(new UserWhitelist(app).getProblems().contains(new AppProblem("com.example.spy")));
    }
}
