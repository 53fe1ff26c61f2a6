/*
 * Rebuilds one problem from the JSON in its launching Intent, shows it, and binds to
 * MonitorShieldService so it can drop or whitelist that problem. putProblem and readProblem are
 * the two halves of the extra: the problem's toJson string on the way in, and on the way out a
 * fresh instance picked by the JSON's "type" name through ProblemFactory and filled by fromJson.
 * Resolution is checked when the binding connects and on each later resume, so coming back from
 * the uninstaller or the settings closes the screen once the problem is gone. Which action buttons
 * show depends on the problem's type and on whether it is dismissable.
 */
package com.ixredor.security.antivirus.ac;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractSystemProblem;
import unnamed.AppProblem;
import unnamed.BaseActivity;
import unnamed.PermissionEntry;
import unnamed.Problem;
import unnamed.ProblemFactory;
import unnamed.ProblemViewData;

/**
 * One problem. An app shows its icon, name, the dangerous permissions it requests and whether the
 * Play Store installed it, with an uninstall action; a system problem shows its message with a
 * fix action. Either can be ignored when the problem is dismissable: it goes into UserWhitelist
 * through the shield service. Once the problem is resolved (app uninstalled, setting off) the
 * screen drops it from the service and closes.
 */
public class DetailAppProblemActivity extends BaseActivity {
    /**
     * The problem as its JSON (Problem.toJson), read back through ProblemFactory.
     */
    public static final String EXTRA_PROBLEM = "problem";

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.iv_problem_icon)
    public ImageView mIcon;
    @BindView(R.id.tv_problem_title)
    public TextView mTitle;
    @BindView(R.id.tv_problem_message)
    public TextView mMessage;
    @BindView(R.id.tv_permissions_title)
    public TextView mPermissionsTitle;
    @BindView(R.id.ll_permissions)
    public LinearLayout mPermissions;
    @BindView(R.id.btn_uninstall)
    public View mBtnUninstall;
    @BindView(R.id.btn_fix)
    public View mBtnFix;
    @BindView(R.id.btn_ignore)
    public View mBtnIgnore;

    /**
     * A copy rebuilt from the Intent extra, not the object the service holds.
     */
    private Problem problem;
    private MonitorShieldService shieldService;
    private boolean bound = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            shieldService = ((MonitorShieldService.LocalBinder) iBinder).getService();
            // The first resolved check waits for the connection, because checkResolved calls into
            // shieldService.
            checkResolved();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
            shieldService = null;
        }
    };

    public static void putProblem(Intent intent, Problem problem) {
        try {
            // A JSONException is only printed and leaves the Intent without the extra; readProblem
            // then returns null and the detail screen closes at once.
            intent.putExtra(EXTRA_PROBLEM, problem.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Problem readProblem(Intent intent) {
        try {
            // Any exception here, such as a missing extra or bad JSON, is caught below and turns
            // into null.
            JSONObject json = new JSONObject(intent.getStringExtra(EXTRA_PROBLEM));
            Problem problem = new ProblemFactory().lookupByName(json.getString("type"));
            problem.fromJson(json);
            return problem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_detail_app_problem;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.detail_problem_title));
        }
        problem = readProblem(getIntent());
        // Returning after finish keeps showProblem and bindService from running without a problem.
        if (problem == null) {
            finish();
            return;
        }
        showProblem();
        bindService(new Intent(this, MonitorShieldService.class), connection, Context.BIND_AUTO_CREATE);
    }

    private void showProblem() {
        // The title comes from the same createViewData the list uses, so it matches the row that
        // was tapped.
        ProblemViewData data = AppManagerActivity.createViewData(this, problem);
        mTitle.setText(data.title);
        if (problem.getType() == Problem.ProblemType.AppProblem) {
            AppProblem appProblem = (AppProblem) problem;
            mIcon.setImageDrawable(data.icon);
            // An app problem's message says only where the app came from; the permissions follow
            // as rows.
            mMessage.setText(appProblem.isGplayInstalled() ? R.string.detail_from_store : R.string.app_problem_not_store);
            PackageManager pm = getPackageManager();
            // One plain TextView row per requested permission, labelled through
            // getPermissionLabel.
            for (PermissionEntry entry : appProblem.getPermissions()) {
                TextView row = new TextView(this);
                row.setText(getPermissionLabel(pm, entry.getPermissionName()));
                mPermissions.addView(row);
            }
            // The permissions header is hidden when the app has none.
            mPermissionsTitle.setVisibility(appProblem.getPermissions().isEmpty() ? View.GONE : View.VISIBLE);
            mBtnUninstall.setVisibility(View.VISIBLE);
            mBtnFix.setVisibility(View.GONE);
        } else {
            AbstractSystemProblem systemProblem = (AbstractSystemProblem) problem;
            mIcon.setImageDrawable(systemProblem.getLargeIcon(this));
            mMessage.setText(systemProblem.getMessage(this));
            mPermissionsTitle.setVisibility(View.GONE);
            mBtnUninstall.setVisibility(View.GONE);
            mBtnFix.setVisibility(View.VISIBLE);
        }
        // Ignore is offered for either type, but only when the problem is dismissable.
        mBtnIgnore.setVisibility(problem.isDismissable() ? View.VISIBLE : View.GONE);
    }

    private static CharSequence getPermissionLabel(PackageManager pm, String permission) {
        try {
            // loadLabel gives the system's readable name; a permission the system does not know
            // falls back to its raw name.
            return pm.getPermissionInfo(permission, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return permission;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the uninstaller or the system settings.
        if (shieldService != null) {
            checkResolved();
        }
    }

    private void checkResolved() {
        // isResolved checks the current state of the device, so an app uninstalled from the prompt
        // below is caught on the next resume.
        if (problem.isResolved(this)) {
            shieldService.removeProblem(problem);
            finish();
        }
    }

    @OnClick(R.id.btn_uninstall)
    public void uninstall() {
        String packageName = ((AppProblem) problem).getPackageName();
        // ACTION_DELETE with a package: URI opens the system uninstall prompt; the outcome is
        // picked up in onResume.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /**
     * Shown only for system problems, so the cast holds; the problem applies its own fix, and
     * onResume then checks whether it worked.
     */
    @OnClick(R.id.btn_fix)
    public void fix() {
        ((AbstractSystemProblem) problem).fix(this);
    }

    /**
     * Does nothing until the service is connected.
     */
    @OnClick(R.id.btn_ignore)
    public void ignore() {
        if (shieldService != null) {
            // The problem is whitelisted through the service before the screen closes.
            shieldService.ignoreProblem(problem);
            finish();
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

    @Override
    protected void onDestroy() {
        // Unbinds only a connection that has connected.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
