/*
 * Runs a timed walk over the installed apps on the main thread while MonitorShieldService is
 * started with ACTION_UPDATE_DATA. A self-reposting Runnable shows one app name per step and
 * advances the progress bar and percentage; when the list runs out it scans the junk, stores the
 * scan time and moves on to OptimizationActivity. The step delay is chosen so the walk lasts about
 * SCAN_MILLIS, and any pending step is removed in onDestroy.
 */
package com.ixredor.security.antivirus.ac;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import java.util.List;

import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.JunkCleaner;

/**
 * Quick scan: has the shield service scan the apps, steps through the installed apps showing
 * each name and the progress, then scans the junk, records the scan time and opens
 * OptimizationActivity.
 */
public class ScanActivity extends BaseActivity {
    /**
     * The whole walk through the apps takes about this long, whatever their number.
     */
    private static final long SCAN_MILLIS = 3000;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.progress_scan)
    public ProgressBar mProgressBar;

    @BindView(R.id.txt_scan_percent)
    public TextView mTextPercent;

    @BindView(R.id.txt_scan_app)
    public TextView mTextApp;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ApplicationInfo> apps;
    private int scannedCount = 0;
    /**
     * Delay between two steps, derived from the app count in setupViews.
     */
    private long stepMillis;

    private final Runnable scanStep = new Runnable() {
        @Override
        public void run() {
            // scannedCount is the index of the next app to show; reaching the list size ends the
            // walk.
            if (scannedCount < apps.size()) {
                PackageManager pm = getPackageManager();
                mTextApp.setText(getString(R.string.permission_scan_app, apps.get(scannedCount).loadLabel(pm)));
                scannedCount++;
                mProgressBar.setProgress(scannedCount);
                // Integer percent: with 250 apps, after 100 steps 100 * 100 / 250 gives 40.
                mTextPercent.setText(getString(R.string.scan_percent, scannedCount * 100 / apps.size()));
                // Reposts itself, so exactly one step is pending at a time.
                handler.postDelayed(this, stepMillis);
            } else {
                finishScan();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ac_scan;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.scan_title));
        }
        startService(new Intent(this, MonitorShieldService.class).setAction(MonitorShieldService.ACTION_UPDATE_DATA));

        apps = getPackageManager().getInstalledApplications(0);
        // Example: 150 apps give 3000 / 150 = 20 ms per step; Math.max keeps an empty list from
        // dividing by zero, leaving a single 3000 ms wait before finishScan.
        stepMillis = SCAN_MILLIS / Math.max(1, apps.size());
        mProgressBar.setMax(apps.size());
        mProgressBar.setProgress(0);
        mTextPercent.setText(getString(R.string.scan_percent, 0));
        // The first step is delayed too, so the screen opens at 0 percent.
        handler.postDelayed(scanStep, stepMillis);
    }

    private void finishScan() {
        JunkCleaner.scan(this);
        AppSettings.getInstance(this).setLastScanTime(System.currentTimeMillis());
        startActivity(new Intent(this, OptimizationActivity.class));
        // Finishing here keeps back on the optimization screen from returning to a finished scan.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending step stops it from touching views or opening OptimizationActivity
        // after the screen is closed early, for example by the up arrow.
        handler.removeCallbacks(scanStep);
        super.onDestroy();
    }
}
