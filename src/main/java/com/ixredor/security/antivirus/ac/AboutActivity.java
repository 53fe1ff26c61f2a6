/*
 * Shows the app name and the installed version name in a screen with a toolbar, whose up arrow
 * finishes the activity.
 */
package com.ixredor.security.antivirus.ac;

import android.content.pm.PackageManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

import unnamed.BaseActivity;

/**
 * Shows the app's name and version, with an up arrow that closes the screen.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.about_title));
        }
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        // Starts empty so that, if the lookup of this app's own package fails, the version text
        // shows nothing rather than null.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, version));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the item the action bar sends for the up arrow enabled above.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
