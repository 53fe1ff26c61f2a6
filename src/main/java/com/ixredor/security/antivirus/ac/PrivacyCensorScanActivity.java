/*
 * Collects the installed apps that are not system apps, not in SafePackages.packages and not in
 * the user's whitelist, doing so on a background thread. It then steps through them on a chain of
 * one-shot timers, showing each app's label and a running counter, before it opens
 * AppManagerActivity and closes. onCreate must fill excludedPackages before it starts
 * PermissionScanTask, because the task reads that list off the main thread. The timer thread owns
 * scannedCount and replaces scanTimer on each tick, while screen updates are posted back to the
 * main thread. onDestroy stops the scanning view and the current timer.
 */
package com.ixredor.security.antivirus.ac;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.ixredor.security.antivirus.CoraApplication;
import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;
import com.ixredor.security.antivirus.view.DeepScanningView;
import com.ixredor.security.antivirus.whitelist.AddAppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppScanItem;
import unnamed.BaseActivity;
import unnamed.SafePackages;
import unnamed.WhitelistManager;

public class PrivacyCensorScanActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.permission_scan_counter)
    public TextView mScanAppCount;
    @BindView(R.id.permission_scan_app)
    public TextView mScanApp;
    @BindView(R.id.scanview)
    public DeepScanningView mDeepScanningView;

    /**
     * Every tick cancels this Timer and replaces it with a new one, so onDestroy cancels whichever
     * timer is current.
     */
    private Timer scanTimer;
    /**
     * Read and incremented only on the timer thread, one tick at a time. It is never reset, so
     * each activity instance walks the list once.
     */
    private int scannedCount = 0;
    /**
     * Copied from the whitelist in onCreate, and afterwards only read by collectInstalledApps.
     */
    private List<String> excludedPackages = new ArrayList<>();

    private void initToolbar() {
        // An empty title leaves the toolbar showing just the up arrow, which onOptionsItemSelected
        // handles.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_scan_privacy_censor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        startService(new Intent(this, MonitorShieldService.class).setAction(MonitorShieldService.ACTION_UPDATE_DATA));
        // Must come before execute below, so the background filter already sees the whitelisted
        // packages.
        excludedPackages.addAll(WhitelistManager.getInstance().getPackages());
        new PermissionScanTask().execute();
        mDeepScanningView.start();
    }

    @Override
    protected void onDestroy() {
        if (mDeepScanningView != null) {
            mDeepScanningView.stop();
        }

        if (scanTimer != null) {
            scanTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = false;
        // The toolbar's up arrow closes this screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            ret = true;
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * doInBackground builds the app list off the main thread; onPostExecute runs on the main
     * thread and starts the ticks.
     */
    class PermissionScanTask extends AsyncTask<Void, Void, List<AppScanItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AppScanItem> doInBackground(Void... params) {
            return collectInstalledApps(params);
        }

        protected void onPostExecute(final List<AppScanItem> apps) {
            // A screen the user has left starts no ticks.
            if (!isFinishing()) {
                startUpdates(apps);
            }
        }

        /**
         * Skips system apps first, then packages in SafePackages.packages or excludedPackages.
         * With 5 installed apps of which 2 are system apps and 1 is whitelisted, the list holds 2.
         * Any exception ends the loop, and the apps gathered so far, possibly none, are returned.
         */
        protected List<AppScanItem> collectInstalledApps(Void... params) {
            List<AppScanItem> apps = new ArrayList<>(0);
            try {
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo appInfo : packages) {
                    final String packageName = appInfo.packageName;
                    if (AddAppActivity.isSystemApp(PrivacyCensorScanActivity.this, packageName)) {
                        continue;
                    }
                    if (SafePackages.packages.contains(packageName) || excludedPackages.contains(packageName)) {
                        continue;
                    }
                    apps.add(AppScanItem.create(PrivacyCensorScanActivity.this, appInfo.loadLabel(pm).toString(), appInfo.packageName, appInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return apps;
        }

        protected void startUpdates(final List<AppScanItem> apps) {
            scheduleProgressUpdate(apps);
        }

        /**
         * Each tick takes scannedCount as the index and adds one to it. While the index is below the
         * list size, it shows that app with its 1-based number and chains another 200 ms tick. With
         * 10 apps, ticks 1 to 10 update the screen and tick 11 ends the scan, about 2.7 s in all
         * including the final 500 ms. With an empty list the first tick goes straight to the else
         * branch.
         */
        private void scheduleProgressUpdate(final List<AppScanItem> apps) {
            try {
                if (scanTimer != null) {
                    scanTimer.cancel();
                }
                // This method is called again from inside the running task, and Timer allows
                // cancelling from inside its own running task; the current run still completes.
                scanTimer = new Timer("permission_scan");
                scanTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        final int index = scannedCount++;
                        if (index < apps.size()) {
                            // TextViews may only be changed on the main thread, so the update is
                            // posted there. The final index lets each posted runnable show its own
                            // app even after later ticks have run.
                            CoraApplication.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mScanApp.setText(
                                            getString(R.string.permission_scan_app, apps.get(index).getLabel()));
                                    // index + 1 gives a 1-based counter: index 0 of 10 apps shows
                                    // 1 and 10.
                                    mScanAppCount.setText(getString(R.string.permission_scan_counter, index + 1, apps.size()));
                                }
                            });
                            scheduleProgressUpdate(apps);
                        } else {
                            // Once the index reaches the size, no new timer is scheduled, so the
                            // chain stops here. 500 ms later AppManagerActivity opens and this
                            // screen finishes.
                            CoraApplication.postMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startTargetActivity(AppManagerActivity.class);
                                    finish();
                                }
                            }, 500);
                        }
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
