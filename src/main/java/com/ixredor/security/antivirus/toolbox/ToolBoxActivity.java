/*
 * Shows a screen of native ads in a vertical list. setupViews sets up the toolbar with an up
 * arrow, creates an empty AdAdapter and shows the loading view, then starts a NativeAdsManager
 * request for 10 ads with this activity as the listener. onAdsLoaded hides the loading view and
 * refills the adapter from the manager, while onAdError switches the loading view to its empty
 * text.
 */
package com.ixredor.security.antivirus.toolbox;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.ixredor.security.antivirus.R;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

import unnamed.BaseActivity;

public class ToolBoxActivity extends BaseActivity implements NativeAdsManager.Listener {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Created in loadAd before its listener is set, so it exists whenever onAdsLoaded reads from
     * it.
     */
    private NativeAdsManager adsManager;
    private AdAdapter adapter;

    @BindView(R.id.rcv_hotfile)
    public RecyclerView recyclerView;

    @BindView(R.id.layout_loading)
    public LoadingView mLoadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_tool_box;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.tool_box_title));
        }

        // The adapter must exist before loadAd, because onAdsLoaded writes into it.
        setupRecyclerView();

        loadAd();
    }

    // Called once the ads manager has loaded its ads.
    @Override
    public void onAdsLoaded() {
        try {
            mLoadingView.hide();

            // Clearing first keeps a repeated load from listing ads twice; the loop then takes one
            // ad from nextNativeAd per unique ad the manager reports. Any exception is only
            // printed, leaving the list as far as it got.
            adapter.clear();
            for (int i = 0; i < adsManager.getUniqueNativeAdCount(); i++) {
                adapter.addItem(adsManager.nextNativeAd());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(AdError error) {
        if (mLoadingView != null)
            mLoadingView.showEmptyText();
    }

    private void loadAd() {
        try {
            adsManager = new NativeAdsManager(this, "YOUR_PLACEMENT_ID",
                    10);
            adsManager.setListener(this);
            adsManager.loadAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        adapter = new AdAdapter(this, new ArrayList());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Show loading view
        if (mLoadingView != null)
            mLoadingView.showLoading();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
