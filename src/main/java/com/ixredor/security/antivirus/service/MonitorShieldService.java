package com.ixredor.security.antivirus.service;

import android.app.Service;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.storage.StorageManager;

import com.ixredor.security.antivirus.receiver.PackageBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppInfo;
import unnamed.AppProblem;
import unnamed.AppSettings;
import unnamed.IntentHandler;
import unnamed.IntentUtils;
import unnamed.MenaceCache;
import unnamed.PermissionEntry;
import unnamed.Problem;
import unnamed.ProblemFilters;
import unnamed.SafePackages;
import unnamed.UnknownAppProblem;
import unnamed.UsbProblem;
import unnamed.UserWhitelist;
import unnamed.WhitelistManager;

/**
 * Holds the problems found on the device. The scan runs on create and on ACTION_UPDATE_DATA:
 * every installed app that is not a system app, not in SafePackages and not whitelisted is checked
 * for the dangerous permissions it requests and for the store that installed it, and the unknown
 * sources and USB debugging settings are checked while they are on. Problems the user ignored
 * (UserWhitelist) are left out. The problems are saved in MenaceCache; their count is
 * getVirusScanResult().getThreatCount(), mirrored in IntentUtils.virusCount.
 * <p>
 * It is the PackageBroadcastReceiver listener: while real-time protection is on, an installed
 * package is checked at once; a removed package leaves the problems.
 */
public class MonitorShieldService extends Service implements IntentHandler {
    public static final String ACTION_UPDATE_DATA = "com.ixredor.security.antivirus.ACTION_UPDATE_DATA";

    /**
     * Installer package names of the Play Store, current and old.
     */
    private static final String[] STORE_INSTALLERS = {"com.android.vending", "com.google.android.feedback"};

    private final IBinder binder = new LocalBinder();
    private final VirusScanResult virusScanResult = new VirusScanResult();
    private final List<AppInfo> cachedApps = new ArrayList<>();
    private MenaceCache menaceCache;
    private PackageBroadcastReceiver packageReceiver;

    public class LocalBinder extends Binder {
        public MonitorShieldService getService() {
            return MonitorShieldService.this;
        }
    }

    /**
     * The result of the last scan as the screens read it.
     */
    public class VirusScanResult {
        /**
         * Number of problems held, the whitelisted ones already left out.
         */
        public int getThreatCount() {
            return menaceCache.size();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        menaceCache = new MenaceCache(this);
        PackageBroadcastReceiver.setListener(this);
        // Since Android 8 the manifest receiver no longer gets package broadcasts, so the service
        // also registers one while it runs.
        packageReceiver = new PackageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(packageReceiver, filter);
        }
        scan();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_UPDATE_DATA.equals(intent.getAction())) {
            scan();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        PackageBroadcastReceiver.setListener(null);
        super.onDestroy();
    }

    public VirusScanResult getVirusScanResult() {
        return virusScanResult;
    }

    /**
     * The installed apps of the last scan with their cache size in KB (what the platform reports;
     * 0 before Android 8 or without usage access). An app with cache is checked for cleaning. The
     * list is the service's own: OptimizationActivity clears it once cleaned.
     */
    public List<AppInfo> getCachedApps() {
        return cachedApps;
    }

    /**
     * The problems held: the apps first, then the system problems.
     */
    public List<Problem> getProblems() {
        List<Problem> problems = new ArrayList<>();
        ProblemFilters.collectAppProblems(menaceCache.getProblems(), problems);
        ProblemFilters.collectSystemProblems(menaceCache.getProblems(), problems);
        return problems;
    }

    /**
     * Puts the problem into UserWhitelist, so it stops counting now and in later scans.
     */
    public void ignoreProblem(Problem problem) {
        UserWhitelist userWhitelist = new UserWhitelist(this);
        userWhitelist.add(problem);
        userWhitelist.save();
        removeProblem(problem);
    }

    public void removeProblem(Problem problem) {
        if (menaceCache.removeItem(problem)) {
            saveProblems();
        }
    }

    /**
     * Drops the problems that are resolved now: an uninstalled app or a setting turned off.
     */
    public void removeResolvedProblems() {
        boolean changed = false;
        for (Problem problem : new ArrayList<>(menaceCache.getProblems())) {
            if (problem.isResolved(this)) {
                changed |= menaceCache.removeItem(problem);
            }
        }
        if (changed) {
            saveProblems();
        }
    }

    /**
     * Runs on the calling thread; AddAppActivity and PrivacyCensorScanActivity ask for it through
     * ACTION_UPDATE_DATA after the whitelist may have changed.
     */
    public synchronized void scan() {
        PackageManager pm = getPackageManager();
        List<String> whitelist = WhitelistManager.getInstance().getPackages();
        Map<String, Boolean> dangerous = new HashMap<>();
        Set<Problem> problems = new HashSet<>();
        cachedApps.clear();
        for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
            cachedApps.add(createAppInfo(pm, appInfo));
            if (!isScannable(appInfo, whitelist)) {
                continue;
            }
            AppProblem problem = createAppProblem(pm, appInfo.packageName, dangerous);
            if (problem != null && problem.needsAttention()) {
                problems.add(problem);
            }
        }
        UnknownAppProblem unknownAppProblem = new UnknownAppProblem();
        if (!unknownAppProblem.isResolved(this)) {
            problems.add(unknownAppProblem);
        }
        UsbProblem usbProblem = new UsbProblem();
        if (!usbProblem.isResolved(this)) {
            problems.add(usbProblem);
        }
        problems.removeAll(new UserWhitelist(this).getProblems());

        menaceCache.getProblems().clear();
        menaceCache.addAll(problems);
        saveProblems();
    }

    /**
     * PACKAGE_ADDED: checked only while real-time protection is on. A replaced package is checked
     * again, so its problem shows what the new version requests.
     */
    @Override
    public synchronized void onPackageAdded(Intent intent) {
        if (!AppSettings.getInstance(this).isRealTimeProtect() || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            if (!isScannable(appInfo, WhitelistManager.getInstance().getPackages())) {
                return;
            }
            AppProblem problem = createAppProblem(pm, packageName, new HashMap<String, Boolean>());
            ProblemFilters.removeAppProblemByName(menaceCache, packageName);
            if (problem != null && problem.needsAttention()
                    && !new UserWhitelist(this).getProblems().contains(problem)) {
                menaceCache.add(problem);
            }
            saveProblems();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * PACKAGE_REMOVED: the package's problem goes.
     */
    @Override
    public synchronized void onPackageRemoved(Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        if (ProblemFilters.removeAppProblemByName(menaceCache, intent.getData().getSchemeSpecificPart())) {
            saveProblems();
        }
    }

    private void saveProblems() {
        menaceCache.save();
        IntentUtils.virusCount = menaceCache.size();
    }

    private boolean isScannable(ApplicationInfo appInfo, List<String> whitelist) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && !SafePackages.packages.contains(appInfo.packageName)
                && !whitelist.contains(appInfo.packageName);
    }

    /**
     * The app's dangerous permissions (PermissionInfo.PROTECTION_DANGEROUS, level 1) and whether
     * the Play Store installed it. Null when the package is gone.
     */
    private AppProblem createAppProblem(PackageManager pm, String packageName, Map<String, Boolean> dangerous) {
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            AppProblem problem = new AppProblem(packageName);
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    if (isDangerous(pm, permission, dangerous)) {
                        problem.addPermission(new PermissionEntry(permission, PermissionInfo.PROTECTION_DANGEROUS));
                    }
                }
            }
            problem.setGplayInstalled(isStoreInstalled(pm, packageName));
            return problem;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private boolean isDangerous(PackageManager pm, String permission, Map<String, Boolean> known) {
        Boolean result = known.get(permission);
        if (result == null) {
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                result = (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
            known.put(permission, result);
        }
        return result;
    }

    private boolean isStoreInstalled(PackageManager pm, String packageName) {
        try {
            String installer = pm.getInstallerPackageName(packageName);
            for (String store : STORE_INSTALLERS) {
                if (store.equals(installer)) {
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    private AppInfo createAppInfo(PackageManager pm, ApplicationInfo appInfo) {
        AppInfo info = new AppInfo(appInfo.uid, appInfo.packageName);
        info.setName(appInfo.loadLabel(pm).toString());
        long cacheKb = getCacheBytes(appInfo) / 1024;
        info.setSize(cacheKb);
        info.setChecked(cacheKb > 0);
        return info;
    }

    /**
     * The cache size StorageStatsManager reports. Other apps' sizes need usage access; without
     * it, or before Android 8, the size is 0.
     */
    private long getCacheBytes(ApplicationInfo appInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        try {
            StorageStatsManager statsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = statsManager.queryStatsForPackage(
                    appInfo.storageUuid != null ? appInfo.storageUuid : StorageManager.UUID_DEFAULT,
                    appInfo.packageName, Process.myUserHandle());
            return stats.getCacheBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
