/*
 * Waits for Wi-Fi and moves on once it is connected. A button opens the system Wi-Fi picker.
 * Connectivity broadcasts, received only between onStart and onStop, and each onResume run the
 * same check, which opens WifiScanActivity and finishes this screen. The receiver object is
 * created once in setupViews and reused for every start and stop pair.
 */
package com.ixredor.security.antivirus.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;

import unnamed.BaseActivity;
import unnamed.NetworkUtils;

public class DisConnectWifiActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_dis_connect_wifi;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // set text header
            actionBar.setTitle(getString(R.string.wifi_page_title));
        }
        // Registered in onStart and unregistered in onStop.
        connectivityReceiver = new ConnectivityReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
        // state at once.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @OnClick(R.id.btn_chose_wifi)
    public void doChoseWifi() {
        // Leaves this screen for the system picker; on return, onResume checks the connection
        // again.
        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The Up arrow finishes the activity; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            navigateIfWifiConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached from both onResume and the receiver; once finishing, the second of them opens
     * nothing. finish() keeps Back from returning to this screen.
     */
    private void navigateIfWifiConnected() {
        if (!isFinishing() && NetworkUtils.isWifiConnected(this)) {
            openActivity(WifiScanActivity.class);
            finish();
        }
    }

    @Override
    protected void onStop() {
        try {
            // unregisterReceiver throws if the receiver is not registered; that is caught and
            // logged so that super.onStop still runs.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Inner, non-static class so it can call the activity's navigateIfWifiConnected; it ignores
     * the intent's contents and checks the Wi-Fi state anew.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            navigateIfWifiConnected();
        }
    }
}
