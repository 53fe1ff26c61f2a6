/*
 * Lists installed apps that can still be added to the whitelist and adds one when its row action
 * is tapped. onCreate copies the current whitelist into whitelistPackages. InstalledAppsTask then
 * loads apps on a worker thread, leaving out system apps, SafePackages entries, already
 * whitelisted packages and this app, and hands the sorted list to the shared WhiteListAdapter on
 * the UI thread. Each addition removes the row, stores the package through WhitelistManager and
 * refreshes the empty-list text. onStop starts MonitorShieldService with its update action.
 */
package com.ixredor.security.antivirus.whitelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlphaInAdapter;
import unnamed.AppScanItem;
import unnamed.BaseActivity;
import unnamed.SafePackages;
import unnamed.WhitelistManager;

public class AddAppActivity extends BaseActivity {

    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;

    @BindView(R.id.lv_whitelist)
    public ListView mListView;

    @BindView(R.id.tv_no_item)
    public TextView mTextView;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private WhiteListActivity.WhiteListAdapter adapter;
    /**
     * Snapshot taken once in onCreate; packages added while this screen is open are not put into
     * it, and their rows are dropped from the adapter instead.
     */
    private List<String> whitelistPackages = new ArrayList<>();

    public static boolean isSystemApp(Context context, String packageName) {
        // Starts true, so a package whose info cannot be read counts as a system app and is left
        // out of the list.
        boolean isSystem = true;
        try {
            PackageManager pm = context.getPackageManager();
            final ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            // The flags are masked to the FLAG_SYSTEM bit, so other flags on the app do not affect
            // the result.
            isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSystem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_whitelist;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mToolbar.setTitle(R.string.setting3);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // true selects the item_whitelist_add row layout; WhiteListActivity passes false for its
        // own rows.
        adapter = new WhiteListActivity.WhiteListAdapter(this, true);
        AlphaInAdapter alphaInAnimationAdapter = new AlphaInAdapter(adapter);
        alphaInAnimationAdapter.setListView(mListView);
        mListView.setAdapter(alphaInAnimationAdapter);
        adapter.setListener(new WhiteListActivity.WhiteListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(AppScanItem appItem, int position) {
                //Remove from adapter
                adapter.removeItem(position);
                //Add to whitelist
                WhitelistManager.getInstance().add(appItem.getPackageName());
                // Shows the "no item" text once the last row has been added.
                updateEmptyView();
            }
        });

        // Filled before the task starts, since loadApps reads it on the worker thread.
        whitelistPackages.addAll(WhitelistManager.getInstance().getPackages());

        new InstalledAppsTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Sent on every stop, whether or not anything was added.
        Intent intent = new Intent(this, MonitorShieldService.class);
        intent.setAction(MonitorShieldService.ACTION_UPDATE_DATA);
        startService(intent);
        super.onStop();
    }

    class InstalledAppsTask extends AsyncTask<Void, Void, List<AppScanItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<AppScanItem> doInBackground(Void... voids) {
            // Runs on a worker thread; the result reaches onPostExecute on the UI thread.
            return loadApps();
        }

        @Override
        protected void onPostExecute(List<AppScanItem> addItems) {
            showApps(addItems);
        }

        protected List<AppScanItem> loadApps() {
            List<AppScanItem> addItems = new ArrayList<>(0);
            try {
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                String pkgName, label;
                for (ApplicationInfo app : apps) {
                    pkgName = app.packageName;
                    // isSystemApp queries the package manager again for each app in the loop.
                    if (isSystemApp(AddAppActivity.this, pkgName) ||
                            SafePackages.packages.contains(pkgName) ||
                            whitelistPackages.contains(pkgName)) {
                        continue;
                    }

                    // The app itself is never offered.
                    if (!pkgName.equals(getPackageName())) {
                        label = app.loadLabel(pm).toString();
                        addItems.add(AppScanItem.create(AddAppActivity.this, label, app.packageName, app));
                    }
                }
            } catch (Exception e) {
                // A failure ends the scan early; the apps collected up to that point are still
                // returned.
                e.printStackTrace();
            }
            return addItems;
        }

        protected void showApps(List<AppScanItem> addItems) {
            try {
                if (adapter != null) {
                    // Case-insensitive label order, so "apple" sorts before "Banana".
                    Collections.sort(addItems, new WhiteListActivity.LabelComparator());
                    adapter.clearItems();
                    adapter.addItems(addItems);
                    updateEmptyView();
                }
                // Hidden even when adapter is null.
                mProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateEmptyView() {
        if (adapter.isEmpty()) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }
}
