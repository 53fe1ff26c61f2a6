/*
 * Builds the screen shown after a scan. setupViews binds to MonitorShieldService, picks the
 * recommendation cards and header text from the "isWifi" extra, requests native ads, and hides the
 * rate card once the app is rated. When the service connects, the check-app entry is shown or
 * hidden by the current threat count. When ads arrive, two of them are inserted into the mItems
 * list. Click handlers route to deep scan, app manager, app lock, Wi-Fi scan, sharing, the
 * developer page and the store. Binding starts in setupActionBar and is undone in onDestroy only
 * if it succeeded.
 */
package com.ixredor.security.antivirus.ac;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.CoraApplication;
import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.MainLockActivity;
import com.ixredor.security.antivirus.service.MonitorShieldService;
import com.ixredor.security.antivirus.view.AntivirusTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.facebook.share.model.AppInviteContent;

import unnamed.AdClickListener;
import unnamed.AppRater;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.BoolPrefs;
import unnamed.DisplayUtils;
import unnamed.IntentUtils;
import unnamed.ReadPermissionDialog;
import unnamed.ShareHelper;
import unnamed.StoreLauncher;
import unnamed.ViewAnimations;

/**
 * Result screen shown after a scan. It lists recommendations that depend on which scan ran,
 * inserts native ads, and offers share and rate actions. The overrides onAdError and d come from
 * NativeAdsManager.Listener.
 */
public class ResultActivity extends BaseActivity implements NativeAdsManager.Listener {
    @BindView(R.id.items)
    public LinearLayout mItems;
    @BindView(R.id.result_header_subtitle)
    public AntivirusTextView mResultHeaderSubTitle;
    @BindView(R.id.recommend_wifi)
    public View mRecomendWifi;
    @BindView(R.id.rc_wifi_message1)
    public AntivirusTextView mTxtTitleWifi;
    @BindView(R.id.recommend_sdcard)
    public View mRecommendSdcard;
    @BindView(R.id.rc_sdcard_message)
    public AntivirusTextView mTxtTitleSdCard;
    @BindView(R.id.recomned_applock)
    public View mRecommendAppLock;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.result_header_title)
    public AntivirusTextView mResultHeaderTitle;
    @BindView(R.id.view_sdcard_click)
    public LinearLayout mClickSdCard;
    @BindView(R.id.view_wifi_click)
    public LinearLayout mClickWifi;
    @BindView(R.id.btn_app_lock)
    public AntivirusTextView mLockApp;
    @BindView(R.id.rc_app_lock_message)
    public AntivirusTextView mTxtAppLockSubtitle;

    @BindView(R.id.check_app)
    public View mLayoutCheckApp;
    @BindView(R.id.check_app_title)
    public AntivirusTextView mTxtCheckAppTitle;
    @BindView(R.id.slide_arrow)
    public View mArrow;

    /**
     * Set when bindService succeeds, and kept after a disconnect; onDestroy unbinds only while it is
     * true.
     */
    private boolean serviceBound;
    /**
     * Both callbacks run on the main thread, so the check-app view can be changed directly here.
     */
    private ServiceConnection shieldConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            serviceBound = true;
            shieldService = ((MonitorShieldService.LocalBinder) service).getService();
            // The check-app entry is hidden when the threat count is zero.
            mLayoutCheckApp.setVisibility(shieldService.getVirusScanResult().getThreatCount() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            shieldService = null;
        }
    };
    /**
     * Null until the connection arrives and again after a disconnect; only onServiceConnected
     * reads it.
     */
    private MonitorShieldService shieldService;
    /**
     * Read from the "isWifi" extra in setupResultTexts; it stays 0 when the extras or the key are
     * absent.
     */
    private int resultType = 0;
    private NativeAdsManager adManager;
    /**
     * Holds only the most recently inserted ad card; each addNativeAd call overwrites it.
     */
    private LinearLayout adContainer;
    private AppSettings appSettings;
    private AppRater appRater;

    /**
     * Inflates one ad card and inserts it into mItems at position, or appends it when position is
     * past the child count. With 5 children, 7 appends and 4 inserts before the last child. Any
     * exception is printed, but a card already added stays in place, possibly without all its ad
     * content.
     */
    private void addNativeAd(final NativeAd ad, int position) {
        try {
            // Passing mItems as parent with attachToRoot false gives the card mItems' layout
            // params without adding it yet.
            adContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.result_native_ads, mItems, false);
            if (position > mItems.getChildCount()) {
                mItems.addView(adContainer);
            } else {
                mItems.addView(adContainer, position);
            }
            ImageView adIcon = (ImageView) adContainer.findViewById(R.id.native_ad_icon);
            AntivirusTextView adTitle = (AntivirusTextView) adContainer.findViewById(R.id.native_ad_title);
            AntivirusTextView adBody = (AntivirusTextView) adContainer.findViewById(R.id.native_ad_body);
            MediaView nativeAdMedia = (MediaView) adContainer.findViewById(R.id.native_ad_media);
            AntivirusTextView nativeAdCallToAction = (AntivirusTextView) adContainer.findViewById(R.id.native_ad_call_to_action);
            // Setting the Text
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            adTitle.setText(ad.getAdTitle());
            adBody.setText(ad.getAdBody());
            // Setting the ad icon.
            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adIcon);
            // Setting the cover image.
            nativeAdMedia.setNativeAd(ad);
            // The media height is two sevenths of the screen height in integer math: 1920 px gives
            // 3840 / 7 = 548 px.
            nativeAdMedia.getLayoutParams().height = DisplayUtils.getScreenHeight(this) * 2 / 7;
            // Add adChoices icon
            AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
            LinearLayout adChoicesContainer = (LinearLayout) adContainer.findViewById(R.id.ad_choices_container);
            adChoicesContainer.addView(adChoicesView);
            // Register the ad view to listen for clicks.
            ad.registerViewForInteraction(adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.security));
        }

        // bindService returns true only when the binding request was accepted; BIND_AUTO_CREATE
        // starts the service if it is not running.
        serviceBound = bindService(new Intent(this, MonitorShieldService.class), shieldConnection, BIND_AUTO_CREATE);
    }

    private void setupResultTexts() {
        appRater = new AppRater(this);
        mTxtAppLockSubtitle.setText(Html.fromHtml(getString(R.string.rc_app_lock_message1)));
        mTxtCheckAppTitle.setText(Html.fromHtml(getString(R.string.rc_app_warning_title)));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resultType = extras.getInt("isWifi", 0);
        }
        // 0 keeps both the Wi-Fi and SD-card cards and fills their messages. 1 hides the SD-card
        // card and sets the sdcard_safe subtitle. 2 hides the Wi-Fi card and sets the wifi_safe
        // subtitle. Any other value leaves the layout as inflated.
        switch (resultType) {
            case 0:
                mTxtTitleWifi.setText(Html.fromHtml(getString(R.string.wifi_message)));
                mTxtTitleSdCard.setText(Html.fromHtml(getString(R.string.rc_sdcard_message)));
                break;
            case 1:
                mResultHeaderSubTitle.setText(getString(R.string.sdcard_safe));
                mRecommendSdcard.setVisibility(View.GONE);
                mTxtTitleWifi.setText(Html.fromHtml(getString(R.string.wifi_message)));
                break;
            case 2:
                mRecomendWifi.setVisibility(View.GONE);
                mResultHeaderSubTitle.setText(getString(R.string.wifi_safe));
                mTxtTitleSdCard.setText(Html.fromHtml(getString(R.string.rc_sdcard_message)));
                break;
            default:
                break;

        }
    }

    private void loadNativeAds() {
        // Requests up to 3 ads; results arrive in onAdsLoaded or onAdError through this listener.
        adManager = new NativeAdsManager(this, "YOUR_PLACEMENT_ID", 3);
        adManager.setListener(this);
        adManager.loadAds();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_result_layout;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        appSettings = AppSettings.getInstance(this);

        setupActionBar();
        setupResultTexts();
        loadNativeAds();
        // Once rateApp has called setRated(true), the rate card stays hidden the next time this
        // screen is set up.
        boolean isRated = AppSettings.getInstance(this).isRated();
        findViewById(R.id.layout_rate).setVisibility(isRated ? View.GONE : View.VISIBLE);
    }

    /**
     * On Android 6.0 and later, WRITE_EXTERNAL_STORAGE is checked at run time. If it is granted,
     * ReadPermissionDialog is shown first when appSettings asks for it, and onAllow opens the deep
     * scan. If it is not granted, MainActivity.showPermissionDialog takes over. Older versions
     * grant the permission at install, so the deep scan opens directly.
     */
    public void startDeepScan() {
        final int permissionCheck;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final boolean shouldShowDialog = appSettings.shouldShowPermissionDialog();
            if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
                if (shouldShowDialog) {
                    new ReadPermissionDialog(ResultActivity.this) {
                        @Override
                        public void onAllow() {
                            startTargetActivity(DeepScanActicity.class);
                        }
                    }.show(false);
                } else {
                    startTargetActivity(DeepScanActicity.class);
                }
            } else {
                MainActivity.showPermissionDialog(ResultActivity.this, appSettings);
            }
        } else {
            startTargetActivity(DeepScanActicity.class);
        }
    }

    @OnClick({R.id.check_app, R.id.btn_check_app})
    public void checkApp() {
        startTargetActivity(AppManagerActivity.class);
    }

    /**
     * Left empty, so a failed load leaves the list without ads.
     */
    @Override
    public void onAdError(AdError error) {

    }

    /**
     * Only two of the requested ads are used. The second position is read after the first insert:
     * with 4 children the first ad goes to 0, giving 5, and the second goes to 4, just before the
     * last child.
     */
    @Override
    public void onAdsLoaded() {
        // First Ads
        NativeAd firstAd = adManager.nextNativeAd();
        firstAd.setAdListener(new AdClickListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        addNativeAd(firstAd, 0);
        // End Ads

        // Second Ads
        NativeAd secondAd = adManager.nextNativeAd();
        secondAd.setAdListener(new AdClickListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        addNativeAd(secondAd, mItems.getChildCount() - 1);
        // End Ads
    }

    @OnClick({R.id.recomned_applock, R.id.btn_app_lock})
    public void doLockApp() {
        startTargetActivity(MainLockActivity.class);
    }

    @OnClick(R.id.recommend_sdcard)
    public void doScanSdCard() {
        startDeepScan();
    }

    @OnClick({R.id.recommend_wifi, R.id.view_wifi_click})
    public void doScanWifi() {
        // Finishing here means that going back from the Wi-Fi scan does not return to this result
        // screen.
        startTargetActivity(WifiScanActivity.class);
        finish();
    }

    @OnClick(R.id.share_ac)
    public void onShare() {
        try {
            // When canShare is false nothing happens; the fallback below runs only on an
            // exception.
            if (ShareHelper.canShare()) {
                ShareHelper.share(this, new AppInviteContent.Builder().setApplinkUrl("https://invite.example/app")
                        .setPreviewImageUrl("https://images.example/preview.jpg").build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while sharing falls back to IntentUtils.shareStoreLink.
            IntentUtils.shareStoreLink(this);
        }
    }

    @OnClick(R.id.btn_dev_ac)
    public void openDev() {
        IntentUtils.openDeveloperPage(this);
    }

    @OnClick({R.id.rate_app, R.id.btn_rate})
    public void rateApp() {
        try {
            // The rated flag is set before the store opens, whether or not the user rates. 700 ms
            // later the AppRater dialog is shown.
            AppSettings.getInstance(this).setRated(true);
            StoreLauncher.openStore(this, getPackageName());
            CoraApplication.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    appRater.show();
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (serviceBound) {
            unbindService(shieldConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            ret = true;
            finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from app lock setup hides the card once
        // "enableService" is true. This code never makes the card visible again.
        boolean isAppLockActive = BoolPrefs.getBoolean(getApplicationContext(), "enableService", false);
        if (isAppLockActive) {
            mRecommendAppLock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the arrow's bounce each time the screen becomes visible.
        ViewAnimations.startBounceAnimation(this, mArrow);
    }
}
