/*
 * Lists what an optimization would fix and carries it out on one button. If AppSettings reports
 * the device optimized, setupViews shows the completed state and binds nothing. Otherwise it binds
 * MonitorShieldService and wraps an IssueAdapter in a SlideInListAdapter, and the list is filled
 * only when onServiceConnected calls refreshIssues. buildIssueList adds a junk issue, a virus
 * issue and a privacy issue, in that order, to the shared issues list, or shows the completed
 * state when nothing was found. reslove cleans junk, checked packages, privacy data, traces and
 * the clipboard, records the optimize time and animates to the boot view; onDestroy unbinds.
 */
package com.ixredor.security.antivirus.ac;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;
import com.ixredor.security.antivirus.view.BootView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.IntentUtils;
import unnamed.IssueAdapter;
import unnamed.JunkCleaner;
import unnamed.JunkItem;
import unnamed.OnAnimationEndListener;
import unnamed.PrivacyCleanTask;
import unnamed.SlideInListAdapter;
import unnamed.TraceCleanTask;
import unnamed.ViewAnimations;

public class OptimizationActivity extends BaseActivity {

    @BindView(R.id.info_issues)
    public View mLauyoutInfoIssues;

    @BindView(R.id.topheader)
    public View mLauyoutInfoIssuesTopHeader;

    @BindView(R.id.info_issues_header)
    public View mLauyoutInfoIssuesHeader;

    @BindView(R.id.issues)
    public ListView mListViewIssues;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.boot_view)
    public BootView mBootView;

    @BindView(R.id.tv_num_of_issues)
    public TextView mTextNumIssues;

    private IssueAdapter issueAdapter;
    /**
     * Shared list that refreshIssues clears and buildIssueList refills; the same list is handed to
     * the adapter.
     */
    private List<IssueAdapter.Issue> issues = new ArrayList<>();

    /**
     * Set from the result of bindService and again on connect; onDestroy unbinds only when it is
     * true.
     */
    private boolean bound = false;
    /**
     * Null until onServiceConnected and again after a disconnect. refreshIssues and buildIssueList
     * read it without a check, so they can run only while connected.
     */
    private MonitorShieldService shieldService;

    AppSettings appSettings;

    /**
     * Hides both issue panels and shows the boot view with its complete mark. It is used both for
     * an already optimized device and when the scan found nothing.
     */
    private void showEmptyState() {
        mLauyoutInfoIssuesTopHeader.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mLauyoutInfoIssues.setVisibility(View.GONE);
        mLauyoutInfoIssuesHeader.setVisibility(View.GONE);
        mBootView.setVisibility(View.VISIBLE);

        mBootView.showCompleteMark();
    }

    private void refreshIssues() {
        issues.clear();
        // The header count shows the virus threat count of the service's scan result, not the
        // number of issues listed.
        mTextNumIssues.setText(getString(R.string.optimization_header_subtitle,
                String.valueOf(shieldService.getVirusScanResult().getThreatCount())));
        buildIssueList();
    }

    private void addVirusIssue() {
        // The issue is added only for a nonzero threat count, while its value and count show
        // IntentUtils.virusCount.
        if (shieldService.getVirusScanResult().getThreatCount() != 0) {
            IssueAdapter.Issue issue = new IssueAdapter.Issue();
            issue.iconRes = R.drawable.optimize_page_warning_virus;
            issue.value = String.valueOf(IntentUtils.virusCount);
            issue.title = getString(R.string.application);
            issue.subtitle = getString(R.string.scan_problem);
            issue.count = String.valueOf(IntentUtils.virusCount);
            issues.add(issue);
        }
    }

    private void buildIssueList() {
        List<AppInfo> appsCache = shieldService.getCachedApps();
        int wastedByApp = 0;
        int countPkgs = 0;

        if (appsCache.size() != 0) {
            for (AppInfo info : appsCache) {
                // Each app's size is divided by 1024 with integer division before summing. For
                // sizes 3000 and 500 the sum is 2 + 0 = 2, and countPkgs still counts both apps.
                wastedByApp += info.getSize() / 1024;
                countPkgs++;
            }
        }
        // The empty state needs both sums and the threat count to be zero. If the junk items total
        // under 1 MB and there is no app size, wasted is 0, so no junk issue is added, yet the
        // threat and privacy issues still show.
        if (wastedByApp == 0 && JunkCleaner.junkItems.size() == 0
                && shieldService.getVirusScanResult().getThreatCount() == 0) {
            showEmptyState();
        } else {
            long wastedInBytes = 0;
            for (JunkItem item : JunkCleaner.junkItems) {
                wastedInBytes += item.getSize();
            }
            // Junk bytes are summed first and converted once. For example, 5,500,000 bytes gives 5
            // after integer division by 1,048,576, so with the 2 from the apps the issue shows
            // 7MB.
            long wasted = wastedByApp + wastedInBytes / (1024 * 1024);
            if (wasted != 0) {
                IssueAdapter.Issue issue = new IssueAdapter.Issue();
                issue.iconRes = R.drawable.optimize_page_junk;
                issue.value = String.valueOf(wasted) + "MB";
                issue.title = getString(R.string.scanning_freeable_memory);
                issue.subtitle = getString(R.string.app_scaned);
                issue.count = String.valueOf(countPkgs);
                issues.add(issue);
            }

            // The virus and privacy issues follow the junk issue, and the privacy issue is added
            // whenever this branch runs.
            addVirusIssue();
            addPrivacyIssue();

            // Only this branch fills the adapter. issueAdapter exists here because the service is
            // bound only in the non-optimized path, which also creates the adapter.
            issueAdapter.setItems(issues);
        }
    }

    private void addPrivacyIssue() {
        IssueAdapter.Issue issue = new IssueAdapter.Issue();
        issue.iconRes = R.drawable.optimize_page_private;
        issue.value = "1";
        issue.title = getString(R.string.text_optimization_flow);
        issue.subtitle = getString(R.string.text_optimization_private);
        issue.count = "";

        issues.add(issue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_optimization;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.optimization_header_title));
        }
        appSettings = AppSettings.getInstance(this);
        Intent shieldServiceIntent = new Intent(this, MonitorShieldService.class);
        // An optimized device gets the completed state with no binding, which leaves bound false
        // and issueAdapter null.
        if (appSettings.isOptimized()) {
            showEmptyState();
        } else {
            // BIND_AUTO_CREATE creates the service if needed; the issue list fills later, when
            // onServiceConnected runs.
            bound = bindService(shieldServiceIntent, connection, Context.BIND_AUTO_CREATE);
            issueAdapter = new IssueAdapter(this);
            SlideInListAdapter adapter = new SlideInListAdapter(issueAdapter);
            adapter.setListView(mListViewIssues);
            mListViewIssues.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets shouldShowRate only when the "reslove_rate" key is absent. MainActivity.onResume reads
     * that flag. Before the service connects, the cached apps are skipped. Any exception stops the
     * remaining steps and is only printed. Steps already run are not undone.
     */
    @OnClick(R.id.btn_reslove)
    public void reslove() {
        try {
            if (appSettings.getPreferences().contains(AppSettings.KEY_SHOW_RATE)) {
                appSettings.setShouldShowRate(false);
            } else {
                appSettings.setShouldShowRate(true);
            }
            JunkCleaner.clean(this);
            // The junk list is emptied after cleaning, so a later buildIssueList finds no junk
            // items until JunkCleaner fills the list again.
            JunkCleaner.junkItems.clear();
            if (shieldService != null) {
                // Only apps marked checked are cleaned. This loop must run before the cached apps
                // are cleared below.
                for (AppInfo mInfo : shieldService.getCachedApps()) {
                    if (mInfo.isChecked()) {
                        JunkCleaner.cleanPackage(this, mInfo.getPackageName());
                    }
                }
            }
            if (appSettings.isPrivacyCleanEnabled()) {
                // Privacy and trace cleaning run on their own threads and are not waited for; the
                // screen moves on without their results.
                new Thread(new PrivacyCleanTask(this)).start();
            }
            if (appSettings.isTraceCleanEnabled()) {
                new Thread(new TraceCleanTask(this)).start();
            }
            if (appSettings.isClipboardCleanEnabled()) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The primary clip is replaced by an empty plain-text clip rather than removed.
                ClipData clip = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clip);
            }
            if (shieldService != null) {
                shieldService.getCachedApps().clear();
            }
            // The optimize time is recorded right after the steps are started, before the
            // background threads finish.
            appSettings.setLastOptimizeTime(System.currentTimeMillis());
            // After 200 ms the rows slide out over 200 ms. Only when that ends are the panels
            // hidden and the boot view's scan animation started.
            mListViewIssues.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimations.slideOutListItems(OptimizationActivity.this, mListViewIssues, 200, new OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mLauyoutInfoIssuesTopHeader.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            mLauyoutInfoIssues.setVisibility(View.GONE);
                            mLauyoutInfoIssuesHeader.setVisibility(View.GONE);
                            mBootView.setVisibility(View.VISIBLE);
                            mBootView.startScanAnimation(0);
                        }
                    });
                }
            }, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds whenever bindService succeeded, also before a connection or after a disconnect.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            // The cast to LocalBinder works only for a binder that MonitorShieldService returns
            // within this process.
            shieldService = ((MonitorShieldService.LocalBinder) iBinder).getService();
            // The issue list is built only once the service exists, since buildIssueList reads its
            // cached apps and scan result.
            refreshIssues();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            shieldService = null;
        }
    };
}
