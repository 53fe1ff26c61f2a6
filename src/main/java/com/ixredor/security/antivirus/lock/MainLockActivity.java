/*
 * Guards the app lock's settings behind the user's own lock, stored either as a PIN or as a
 * pattern. With no lock saved, the choose layout offers creating one through PassLockActivity or
 * PatternActivity; with one saved, the matching lock screen is started for a result, and a result
 * other than OK on that request closes this screen. An OK result records the lock type when one
 * was created and reveals the app list and the service switch, whose state is the same
 * "enableService" flag CoraApplication reads at startup. Turning the switch on starts LockServices
 * and opens the settings for the first special permission still missing.
 */
package com.ixredor.security.antivirus.lock;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.adapter.AppAdapter;
import com.ixredor.security.antivirus.lock.model.ModelApp;
import com.ixredor.security.antivirus.lock.service.LockServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseActivity;
import unnamed.BoolPrefs;
import unnamed.PatternActivity;
import unnamed.PatternLockLayout;
import unnamed.PatternStorage;
import unnamed.StringPrefs;

/**
 * App lock home. With no lock saved it asks for one, a PIN or a pattern; with one saved it asks for
 * it first. Then it lists the launchable apps to lock and a switch that turns the lock service on
 * and off.
 */
public class MainLockActivity extends BaseActivity {

    /**
     * Keep the three results apart in onActivityResult; only REQUEST_ENTER_LOCK closes the screen
     * when it does not succeed.
     */
    static final int REQUEST_CREATE_PIN = 1;
    static final int REQUEST_CREATE_PATTERN = 2;
    static final int REQUEST_ENTER_LOCK = 3;

    private View chooseLayout;
    private View appsLayout;
    private SwitchCompat lockSwitch;
    private RecyclerView appList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_lock;
    }

    @Override
    protected void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chooseLayout = findViewById(R.id.lock_choose_layout);
        appsLayout = findViewById(R.id.lock_apps_layout);
        lockSwitch = (SwitchCompat) findViewById(R.id.lock_switch);
        appList = (RecyclerView) findViewById(R.id.lock_app_list);

        findViewById(R.id.lock_button_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainLockActivity.this, PassLockActivity.class);
                intent.putExtra("create_password", true);
                startActivityForResult(intent, REQUEST_CREATE_PIN);
            }
        });
        findViewById(R.id.lock_button_pattern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent action picks creating here and comparing in the check below.
                Intent intent = new Intent(PatternLockLayout.ACTION_CREATE_PATTERN, null,
                        MainLockActivity.this, PatternActivity.class);
                startActivityForResult(intent, REQUEST_CREATE_PATTERN);
            }
        });

        // With no lock, this screen waits on the choose buttons; otherwise the lock check runs
        // first and the app list only appears after an OK result.
        if (!hasLock()) {
            chooseLayout.setVisibility(View.VISIBLE);
        } else if (isPatternLock()) {
            startActivityForResult(new Intent(PatternLockLayout.ACTION_COMPARE_PATTERN, null, this,
                    PatternActivity.class), REQUEST_ENTER_LOCK);
        } else {
            Intent intent = new Intent(this, PassLockActivity.class);
            intent.putExtra("extra_password", true);
            // OK on the PIN screen then only closes it, and this screen with it.
            intent.putExtra("extra_accept_back", true);
            startActivityForResult(intent, REQUEST_ENTER_LOCK);
        }
    }

    /**
     * The type defaults to PIN when none was ever stored, so a fresh install checks the PIN key.
     */
    private boolean isPatternLock() {
        return LockServices.LOCK_TYPE_PATTERN.equals(
                StringPrefs.getString(this, LockServices.KEY_LOCK_TYPE, LockServices.LOCK_TYPE_PIN));
    }

    private boolean hasLock() {
        // A pattern lock counts as saved when PatternStorage has one, a PIN lock when
        // "keyPassword" is stored.
        return isPatternLock() ? PatternStorage.getPattern(this) != null
                : StringPrefs.getString(this, "keyPassword", null) != null;
    }

    /**
     * A new lock is kept as the saved one; leaving the lock that guards this screen leaves the
     * screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled creation only returns, leaving the choose layout for another try.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_ENTER_LOCK) {
                finish();
            }
            return;
        }
        // The type is written only after a creation succeeds, so a cancelled pattern never makes
        // hasLock look in the pattern store.
        if (requestCode == REQUEST_CREATE_PIN) {
            StringPrefs.putString(this, LockServices.KEY_LOCK_TYPE, LockServices.LOCK_TYPE_PIN);
        } else if (requestCode == REQUEST_CREATE_PATTERN) {
            StringPrefs.putString(this, LockServices.KEY_LOCK_TYPE, LockServices.LOCK_TYPE_PATTERN);
        }
        // A passed lock check also arrives here, with the stored type left as it was.
        showApps();
    }

    private void showApps() {
        chooseLayout.setVisibility(View.GONE);
        appsLayout.setVisibility(View.VISIBLE);

        // The listener is removed before setChecked so restoring the stored state does not start
        // or stop the service or open any settings.
        lockSwitch.setOnCheckedChangeListener(null);
        lockSwitch.setChecked(BoolPrefs.getBoolean(this, "enableService", false));
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first, so CoraApplication starts the service on the next
                // process start only when the switch was left on.
                BoolPrefs.putBoolean(MainLockActivity.this, "enableService", isChecked);
                Intent service = new Intent(MainLockActivity.this, LockServices.class);
                if (isChecked) {
                    startService(service);
                    // Permissions are checked right after the start, while the user is still on
                    // this screen.
                    requestMissingPermissions();
                } else {
                    stopService(service);
                }
            }
        });

        appList.setLayoutManager(new LinearLayoutManager(this));
        // The list is rebuilt each time showApps runs.
        appList.setAdapter(new AppAdapter(this, loadLaunchableApps()));
    }

    /**
     * One row per package with a launcher entry, this app left out, sorted by name.
     */
    private List<ModelApp> loadLaunchableApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ModelApp> apps = new ArrayList<ModelApp>();
        Set<String> seen = new HashSet<String>();
        // A package with several launcher activities appears several times; seen.add returns false
        // for the repeats, so only its first entry is kept, and this app's own package is skipped.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()) || !seen.add(packageName)) {
                continue;
            }
            ModelApp app = new ModelApp();
            app.setPackageName(packageName);
            app.setName(String.valueOf(info.loadLabel(pm)));
            app.setAppInfo(info.activityInfo.applicationInfo);
            app.setResolveInfo(info);
            apps.add(app);
        }
        Collections.sort(apps, new Comparator<ModelApp>() {
            @Override
            public int compare(ModelApp a, ModelApp b) {
                // Case-insensitive, so "maps" sorts before "Notes".
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return apps;
    }

    /**
     * The lock service needs usage access to see the app in front and, from Android 6, the right
     * to draw over other apps; the settings screen of the first one missing is opened.
     */
    private void requestMissingPermissions() {
        // Usage access is checked on Android 5.1 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // checkOpNoThrow returns the mode instead of throwing; any mode other than
            // MODE_ALLOWED counts as missing.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                // Returning here opens at most one settings screen per switch-on; the overlay
                // screen waits for a later time the switch is turned on.
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // The package: URI opens the overlay setting of this app directly.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
