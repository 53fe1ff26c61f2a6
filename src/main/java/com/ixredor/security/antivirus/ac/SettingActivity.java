/*
 * Settings screen that shows stored preference flags on switches and writes each toggle back
 * through one shared change listener. onCreate loads AppSettings, the device policy manager and
 * the admin component. It then checks each stored switch before attaching the listener. The
 * advanced-protection switch has no stored flag; onResume sets it from whether the admin component
 * is active, and tapping its label opens either the admin settings or an admin request. Other
 * labels launch activities or show an update dialog.
 */
package com.ixredor.security.antivirus.ac;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.more.PrivacyPolicyActivity;
import com.ixredor.security.antivirus.receiver.SecurityDeviceAdminReceiver;
import com.ixredor.security.antivirus.whitelist.WhiteListActivity;

import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.StoreLauncher;
import unnamed.UpdateDialog;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.sw_reatime_protect)
    public Switch mSWRealTime;

    @BindView(R.id.sw_advance_protect)
    public Switch swAdvanceProtect;

    @BindView(R.id.sw_browse_history)
    public Switch swBrowseHistory;

    @BindView(R.id.sw_search_history)
    public Switch swSearchHistory;

    @BindView(R.id.sw_clip_board)
    public Switch swClipBoard;

    @BindView(R.id.sw_risky_wifi)
    public Switch sw_risky_wifi;

    @BindView(R.id.sw_strage_wifi)
    public Switch sw_strage_wifi;

    /**
     * Set in onCreate and read or written by every switch handler; null until then.
     */
    private AppSettings preferences;
    private DevicePolicyManager devicePolicyManager;
    /**
     * Names the SecurityDeviceAdminReceiver, so isAdminActive reports whether this app currently
     * holds device admin rights.
     */
    private ComponentName adminComponent;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_setting;
    }

    private void initToolbar() {
        // The toolbar must be installed as the action bar before getSupportActionBar can return
        // it; the up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.menu_setting));
        }
    }

    @OnClick(R.id.lbl_about)
    public void about() {
        startTargetActivity(AboutActivity.class);
    }

    @OnClick(R.id.lbl_advance_protect)
    public void advanceProtect() {
        // Already a device admin: open its settings; otherwise ask for admin rights
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            startActivity(StoreLauncher.openAccessSettings(this));
        } else {
            startActivity(StoreLauncher.requestAdminAccess(this));
        }
    }

    @OnClick(R.id.lbl_ignore_list)
    public void ignoreList() {
        startTargetActivity(WhiteListActivity.class);
    }

    @OnClick(R.id.lbl_language)
    public void language() {
        startTargetActivity(LanguageActivity.class);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        preferences = AppSettings.get(this);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Built once here, then reused by advanceProtect and onResume for the same admin check.
        adminComponent = new ComponentName(this, SecurityDeviceAdminReceiver.class);
        // The stored value is applied before the listener is attached, so restoring it doesn't
        // fire onCheckedChanged and write the same value back; each pair below keeps this order.
        mSWRealTime.setChecked(preferences.isRealTimeProtect());
        mSWRealTime.setOnCheckedChangeListener(this);

        // No stored value is restored here: onResume runs after onCreate and on every return, for
        // example from the admin request screen, and sets this switch from the live admin state.
        swAdvanceProtect.setOnCheckedChangeListener(this);

        swBrowseHistory.setChecked(preferences.isBrowseHistory());
        swBrowseHistory.setOnCheckedChangeListener(this);

        swSearchHistory.setChecked(preferences.isSearchHistory());
        swSearchHistory.setOnCheckedChangeListener(this);

        swClipBoard.setChecked(preferences.isClipBoard());
        swClipBoard.setOnCheckedChangeListener(this);

        sw_risky_wifi.setChecked(preferences.isRiskyWifi());
        sw_risky_wifi.setOnCheckedChangeListener(this);

        sw_strage_wifi.setChecked(preferences.isStorageWifi());
        sw_strage_wifi.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the toolbar closes this screen rather than starting a new parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        // The listener is already attached, but onCheckedChanged has no case for this switch's id,
        // so this only updates the display and stores nothing.
        swAdvanceProtect.setChecked(devicePolicyManager.isAdminActive(adminComponent));
    }

    @OnClick(R.id.lbl_privacy_policy)
    public void policy() {
        startTargetActivity(PrivacyPolicyActivity.class);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on view id so one listener serves all switches; an id with no case, such as
        // sw_advance_protect, is ignored.
        switch (compoundButton.getId()) {
            case R.id.sw_reatime_protect:
                preferences.setRealTimeProtect(isChecked);
                break;
            case R.id.sw_browse_history:
                preferences.setBrowseHistory(isChecked);
                break;
            case R.id.sw_search_history:
                preferences.setSearchHistory(isChecked);
                break;
            case R.id.sw_clip_board:
                preferences.setClipBoard(isChecked);
                break;
            // The storage-Wi-Fi and risky-Wi-Fi switches each map to their own setter; swapping
            // these ids would cross the two preferences.
            case R.id.sw_strage_wifi:
                preferences.setStorageWifi(isChecked);
                break;
            case R.id.sw_risky_wifi:
                preferences.setRiskyWifi(isChecked);
                break;
        }
    }

    @OnClick(R.id.lbl_update)
    public void update() {
        // A new dialog is built on each tap, so repeated taps each show their own.
        UpdateDialog updateDialog = new UpdateDialog(this, true);
        updateDialog.show(false);
    }
}
