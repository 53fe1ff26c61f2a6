/*
 * Binds to MonitorShieldService and shows its problem list in a ListView, with an empty-state text
 * when the list is empty. Problems load when the binding connects and again on each resume once
 * connected, each time after the service drops the resolved ones. Rows and the detail screen share
 * createViewData: an app problem gives its label, icon and a summary of permission count and store
 * origin, and a system problem gives its own icon, title and subtitle. A tap hands the problem to
 * DetailAppProblemActivity through an Intent, and the binding is undone in onDestroy.
 */
package com.ixredor.security.antivirus.ac;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractSystemProblem;
import unnamed.AppProblem;
import unnamed.BaseActivity;
import unnamed.Problem;
import unnamed.ProblemViewData;
import unnamed.SimpleListAdapter;
import unnamed.ViewUtils;

/**
 * Lists the problems the shield service holds: the apps that need attention and the system
 * settings that are on. A tap opens the problem in DetailAppProblemActivity. Each time the screen
 * shows, resolved problems (an uninstalled app, a setting turned off) are dropped first.
 */
public class AppManagerActivity extends BaseActivity {
    public Toolbar mToolbar;
    public ListView mListView;
    public TextView mTextEmpty;

    private ProblemAdapter adapter;
    private MonitorShieldService shieldService;
    /**
     * Set only by the connection callbacks and used by onDestroy to decide whether to unbind.
     */
    private boolean bound = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            shieldService = ((MonitorShieldService.LocalBinder) iBinder).getService();
            // The first load happens here rather than in setupViews, because shieldService stays
            // null until the binding completes.
            refreshProblems();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
            // With the service gone, onResume skips refreshing until a new connection arrives.
            shieldService = null;
        }
    };

    /**
     * Icon, title and summary of a problem as the lists show it. An app that is gone keeps its
     * package name as title and has no icon.
     */
    public static ProblemViewData createViewData(Context context, Problem problem) {
        ProblemViewData data = new ProblemViewData();
        if (problem.getType() == Problem.ProblemType.AppProblem) {
            AppProblem appProblem = (AppProblem) problem;
            PackageManager pm = context.getPackageManager();
            // The package name is set first so it stays the title when the lookup throws for an
            // uninstalled app; the icon then stays null.
            data.title = appProblem.getPackageName();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(appProblem.getPackageName(), 0);
                data.title = appInfo.loadLabel(pm).toString();
                data.icon = appInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Example: an app with 3 permissions that the Play Store did not install gives two
            // parts joined with ", "; an app with neither gives an empty summary.
            List<String> parts = new ArrayList<>();
            if (appProblem.getPermissions().size() > 0) {
                parts.add(context.getString(R.string.app_problem_permissions, appProblem.getPermissions().size()));
            }
            if (!appProblem.isGplayInstalled()) {
                parts.add(context.getString(R.string.app_problem_not_store));
            }
            data.summary = android.text.TextUtils.join(", ", parts);
        } else {
            // Every other problem type is handled as a system problem that supplies its own icon
            // and texts.
            AbstractSystemProblem systemProblem = (AbstractSystemProblem) problem;
            data.icon = systemProblem.getIcon(context);
            data.title = systemProblem.getTitle(context);
            data.summary = systemProblem.getSubtitle(context);
        }
        return data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_app_manager;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.lv_problems);
        mTextEmpty = (TextView) findViewById(R.id.tv_no_problem);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.app_manager_title));
        }
        adapter = new ProblemAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mTextEmpty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppManagerActivity.this, DetailAppProblemActivity.class);
                // putProblem stores the problem as JSON, so the detail screen works on a separate
                // rebuilt object, not on the adapter's item.
                DetailAppProblemActivity.putProblem(intent, adapter.getItem(position));
                startActivity(intent);
            }
        });
        // BIND_AUTO_CREATE creates the service if it is not running; the service arrives later
        // through the connection callback.
        bindService(new Intent(this, MonitorShieldService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the detail screen: an uninstall, a fix or an ignore shows here.
        if (shieldService != null) {
            refreshProblems();
        }
    }

    private void refreshProblems() {
        // Resolved problems are removed before the list is read, so the adapter never shows an
        // uninstalled app or a setting already turned off.
        shieldService.removeResolvedProblems();
        adapter.setProblems(shieldService.getProblems());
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
        // Unbinds only a connection that has connected.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }

    static class ProblemAdapter extends SimpleListAdapter<Problem> {
        ProblemAdapter(Context context) {
            super(context, R.layout.item_problem);
        }

        /**
         * Replaces the whole list rather than merging, so a problem removed from the service
         * disappears from the rows.
         */
        void setProblems(List<Problem> items) {
            getItems().clear();
            addItems(items);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused and only a missing one is inflated.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false);
            }
            // The view data is rebuilt on every bind, so package lookups run each time a row is
            // shown.
            ProblemViewData data = createViewData(getContext(), getItem(position));
            ImageView icon = ViewUtils.findViewCached(view, R.id.iv_problem_icon);
            TextView title = ViewUtils.findViewCached(view, R.id.tv_problem_title);
            TextView summary = ViewUtils.findViewCached(view, R.id.tv_problem_summary);
            icon.setImageDrawable(data.icon);
            title.setText(data.title);
            summary.setText(data.summary);
            return view;
        }
    }
}
