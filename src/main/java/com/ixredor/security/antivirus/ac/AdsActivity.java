package com.ixredor.security.antivirus.ac;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import unnamed.BaseActivity;

/**
 * The gift screen: one native ad with its icon, title, media, body, action button and AdChoices.
 * The loading view covers it until the ad arrives; the close button finishes the screen.
 */
public class AdsActivity extends BaseActivity implements NativeAdsManager.Listener {
    @BindView(R.id.img_icon)
    public ImageView img_icon;

    @BindView(R.id.ads_title)
    public TextView ads_title;

    @BindView(R.id.ads_media)
    public MediaView ads_media;

    @BindView(R.id.ads_body)
    public TextView ads_body;

    @BindView(R.id.btn_action)
    public Button btn_action;

    @BindView(R.id.loading_layout)
    public View mLayoutLoading;

    @BindView(R.id.ad_choices_container)
    public LinearLayout adChoicesContainer;

    private NativeAdsManager adsManager;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_ads;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        mLayoutLoading.setVisibility(View.VISIBLE);
        // One ad is asked for; the listener is set before the load starts.
        adsManager = new NativeAdsManager(this, "YOUR_PLACEMENT_ID", 1);
        adsManager.setListener(this);
        adsManager.loadAds();
    }

    // Called once the ads manager has loaded its ads.
    @Override
    public void onAdsLoaded() {
        if (isFinishing() || adsManager.getUniqueNativeAdCount() < 1) {
            return;
        }
        NativeAd ad = adsManager.nextNativeAd();
        mLayoutLoading.setVisibility(View.GONE);
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), img_icon);
        ads_title.setText(ad.getAdTitle());
        ads_media.setNativeAd(ad);
        ads_body.setText(ad.getAdBody());
        btn_action.setText(ad.getAdCallToAction());
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(new AdChoicesView(this, ad, true));
        ad.registerViewForInteraction(btn_action);
    }

    @Override
    public void onAdError(AdError error) {
        // No ad: the loading view stays until the user closes the screen.
    }

    @OnClick(R.id.img_close)
    public void close(View view) {
        finish();
    }
}
