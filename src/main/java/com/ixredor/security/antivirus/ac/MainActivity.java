/*
 * Runs the home screen: it shows the device status, loops two attention animations, opens a side
 * menu and launches the scan, lock, Wi-Fi and other screens. setupViews reads AppSettings, sets
 * the never-scanned state, builds the drawer and posts the animations. onResume restarts the wave
 * and both looping runnables, shows the rate dialog when it is flagged, starts
 * MonitorShieldService if it is not running, and picks the status color and text from AppSettings
 * and JunkCleaner.junkItems. onPause removes the runnables from the main handler and cancels the
 * wave, so the loops run only while the screen is in front. Screen launches go through
 * startTargetActivity, which delays them by 300 ms.
 */
package com.ixredor.security.antivirus.ac;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixredor.security.antivirus.CoraApplication;
import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.MainLockActivity;
import com.ixredor.security.antivirus.service.MonitorShieldService;
import com.ixredor.security.antivirus.toolbox.ToolBoxActivity;
import com.ixredor.security.antivirus.view.GradientView;
import com.ixredor.security.antivirus.view.WaveView;

import java.util.List;

import unnamed.AppRater;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.DefaultPopupHolder;
import unnamed.JunkCleaner;
import unnamed.MenuAdapter;
import unnamed.RateDialog;
import unnamed.ReadPermissionDialog;
import unnamed.SafePackages;
import unnamed.StoreLauncher;
import unnamed.UpdateDialog;
import unnamed.WaveAnimator;
import unnamed.WhitelistManager;

public class MainActivity extends BaseActivity implements MenuAdapter.OnMenuItemClickListener {

    @BindView(R.id.main_scan_btn)
    public ImageView mButtonScan;

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;

    @BindView(R.id.right_drawer)
    public ListView mNavigationView;

    @BindView(R.id.wave_view)
    public WaveView mWaveView;

    @BindView(R.id.gradient_view)
    public GradientView mGradientView;

    @BindView(R.id.btn_menu)
    public View mMenu;

    @BindView(R.id.btn_ads)
    public View mGiftAds;

    @BindView(R.id.message_title)
    public TextView textMessageTitle;

    @BindView(R.id.message_subtitle)
    public TextView textMessageSubTitle;

    private WaveAnimator waveAnimator;
    private AppRater appRater;
    /**
     * Assigned in setupViews and read without a null check by scan, startDeepScan and onResume, so
     * setupViews must run before any of them.
     */
    private AppSettings appSettings;
    private DefaultPopupHolder shieldMonitor;

    private Runnable scanAnimation = new Runnable() {
        @Override
        public void run() {
            // Each run pulses the scan button from 1.0 to 1.1 and back. A repeat count of 1 plays
            // the 400 ms pulse twice, giving 800 ms of movement and then a pause until the next
            // run.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mButtonScan, View.SCALE_X, 1.0f, 1.1f, 1.0f);
            scaleXAnim.setDuration(400);
            scaleXAnim.setInterpolator(new DecelerateInterpolator());
            scaleXAnim.setRepeatCount(1);
            scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);

            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mButtonScan, View.SCALE_Y, 1.0f, 1.1f, 1.0f);
            scaleYAnim.setDuration(400);
            scaleYAnim.setInterpolator(new DecelerateInterpolator());
            scaleYAnim.setRepeatCount(1);
            scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);

            AnimatorSet scaleAnim = new AnimatorSet();
            scaleAnim.playTogether(scaleXAnim, scaleYAnim);
            scaleAnim.start();

            // repeat every 2 seconds
            CoraApplication.postMainDelayed(this, 10 * 200);
        }
    };

    private Runnable giftAnimation = new Runnable() {
        @Override
        public void run() {
            // The keyframes swing the gift button to 5 and -5 degrees, then smaller swings of -2
            // and -1, with returns to 0 between them. REVERSE with a repeat count of 2 plays this
            // forward, backward and forward, 6000 ms in all.
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mGiftAds, View.ROTATION, 0.0f,
                    5.0f, -5f, 0f, -2f, 0f, -1f, 0);
            rotationAnim.setDuration(2000);
            rotationAnim.setRepeatCount(2);
            rotationAnim.setRepeatMode(ObjectAnimator.REVERSE);

            // The scale Y keyframes run alongside the rotation with the same count, 2000 ms
            // duration and repeats, so each scale step falls at the same time as a rotation step.
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mGiftAds, View.SCALE_Y, 1.0f,
                    1.05f, 1.05f, 1f, 1.03f, 1f, 1.01f, 1f);
            scaleYAnim.setDuration(2000);
            scaleYAnim.setRepeatCount(2);
            scaleYAnim.setRepeatMode(ObjectAnimator.REVERSE);

            AnimatorSet wobbleAnim = new AnimatorSet();
            wobbleAnim.playTogether(rotationAnim, scaleYAnim);
            wobbleAnim.start();
            // Reposts itself 4000 ms after each start, so the wobble keeps looping until onPause
            // or onResume removes the callback.
            CoraApplication.postMainDelayed(this, 40 * 100);
        }
    };

    /**
     * Static so that any activity can show it. The dialog only explains the storage permission; it
     * does not request it. The positive button clears the prompt flag, then calls
     * StoreLauncher.openAppSettings.
     */
    public static void showPermissionDialog(final Activity activity, final AppSettings appSettings) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null, false);

        TextView message = (TextView) contentView.findViewById(R.id.dlg_msg);
        TextView closeButton = (TextView) contentView.findViewById(R.id.negative_btn);
        TextView positiveButton = (TextView) contentView.findViewById(R.id.positive_btn);
        View icon = contentView.findViewById(R.id.dlg_icon);

        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(contentView).create();
        // Neither the back key nor an outside touch closes the dialog, so it ends only through one
        // of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The dialog is shown before its texts are filled in; this works because they are set on
        // views of the content layout the dialog already holds.
        icon.setVisibility(View.GONE);

        // The rationale string takes the app name as its format argument.
        message.setText(activity.getString(R.string.read_external_permission_rationale, activity.getString(R.string.app_name)));
        closeButton.setText(activity.getString(R.string.close));
        positiveButton.setText(activity.getString(R.string.setting_btn));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt flag is written only when it is still set, so a flag that is already
                // cleared is not written again.
                if (appSettings.needPermissionPrompt()) {
                    appSettings.setNeedPermissionPrompt(false);
                }
                dialog.dismiss();
                // The dialog is dismissed before settings open. The permission is granted by the
                // user there, and startDeepScan checks it again on the next attempt.
                StoreLauncher.openAppSettings(activity);
            }
        });
    }

    /**
     * Opens a mail composer with a subject formatted with the app name and an empty body. When no
     * app handles ACTION_SENDTO, nothing opens.
     */
    private void sendFeedbackMail(Context context, String mAppName) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@app.example"));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_mail_subject, mAppName));
        mailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            // No mail app is installed.
        }
    }

    private void setupNavigationDrawer() {
        MenuAdapter adapter = new MenuAdapter(this);
        adapter.setOnMenuItemClickListener(this);
        // The header is added before setAdapter, because on older platform versions ListView
        // rejects addHeaderView once an adapter is set.
        mNavigationView.addHeaderView(createDrawerHeader());
        mNavigationView.setAdapter(adapter);
        mNavigationView.setVerticalFadingEdgeEnabled(false);
    }

    private View createDrawerHeader() {
        return LayoutInflater.from(this).inflate(R.layout.menu_header, null);
    }

    private void setupEmptyState() {
    }

    private void loadWhitelist() {
        List<String> pkgs = WhitelistManager.getInstance().getPackages();
        // When any whitelisted package is missing, the whole whitelist is added, not only the
        // missing ones. With A already present and a whitelist of A and B, both A and B are passed
        // to addAll.
        if (!SafePackages.packages.containsAll(pkgs)) {
            SafePackages.packages.addAll(pkgs);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_main;
    }

    @Override
    public void onMenuItemClick(int position) {
        // The drawer starts closing before the switch, and a chosen screen opens 300 ms later
        // through startTargetActivity.
        mDrawerLayout.closeDrawer(mNavigationView);

        // Positions 0 to 4 map to privacy scan, toolbox, feedback mail, rate dialog and settings;
        // any other position only closes the drawer.
        switch (position) {
            case 0:
                startTargetActivity(PrivacyCensorScanActivity.class);
                break;
            case 1:
                startTargetActivity(ToolBoxActivity.class);
                break;
            case 2:
                sendFeedbackMail(this, getString(R.string.app_name));
                break;
            case 3:
                // Unlike the other entries, the rate dialog and the mail composer open at once,
                // without the 300 ms delay.
                new RateDialog(this).show(false);
                break;
            case 4:
                startTargetActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void startTargetActivity(final Class<?> targetActivity) {
        // The launch is posted to the main thread 300 ms later through CoraApplication instead of
        // starting at once, so it runs after the current click handling has returned.
        CoraApplication.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, targetActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, 300);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        appRater = new AppRater(this);
        appSettings = AppSettings.getInstance(this);
        mWaveView.setBorder(0, Color.parseColor("#00000000"));
        // The wave animator is created only here; onResume starts it and onPause cancels it.
        waveAnimator = new WaveAnimator(mWaveView);
        // Before the first scan the screen starts orange with the never-scanned texts. onResume
        // skips its status block in that case, so this state stays until a scan is recorded.
        if (appSettings.isNeverScanned()) {
            mGradientView.setColorState(GradientView.ColorState.ORANGE);
            textMessageTitle.setText(getString(R.string.main_never_scan));
            textMessageSubTitle.setText(getString(R.string.main_never_scan_sub));
        }
        setupNavigationDrawer();

        // Both loops are posted here and again in onResume, which removes any queued run first, so
        // each loop keeps a single chain.
        CoraApplication.postToMainThread(scanAnimation);
        CoraApplication.postToMainThread(giftAnimation);
        setupEmptyState();
        loadWhitelist();
        // The UpdateDialog is not stored, so this activity never refers to it again.
        new UpdateDialog(this, false);
    }

    @OnClick(R.id.main_scan_btn)
    public void scan() {
        // An optimized device opens the optimization screen in its completed state; otherwise a
        // new scan starts.
        if (appSettings.isOptimized()) {
            startTargetActivity(OptimizationActivity.class);
        } else {
            startTargetActivity(ScanActivity.class);
        }
    }

    public void startDeepScan() {
        // From Android 6.0 storage access is a runtime permission, so it is checked first. On
        // earlier versions it is granted at install, and the deep scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean needPrompt = appSettings.needPermissionPrompt();
            // There are three outcomes. Granted with no pending prompt starts the scan. Granted
            // with a pending prompt shows ReadPermissionDialog, whose onAllow starts it. Not
            // granted shows the settings dialog, which does not start the scan.
            if (result == PackageManager.PERMISSION_GRANTED) {
                if (!needPrompt) {
                    startTargetActivity(DeepScanActicity.class);
                } else {
                    new ReadPermissionDialog(this) {
                        @Override
                        public void onAllow() {
                            startTargetActivity(DeepScanActicity.class);
                        }
                    }.show(false);
                }
            } else {
                showPermissionDialog(this, appSettings);
            }
        } else {
            startTargetActivity(DeepScanActicity.class);
        }
    }

    @OnClick(R.id.btn_scan_deep)
    public void doScanDeep() {
        startDeepScan();
    }

    @OnClick(R.id.btn_ads)
    public void doShowAds() {
        startTargetActivity(AdsActivity.class);
    }

    @OnClick(R.id.btn_menu)
    public void doShowMenu() {
        // Opens the drawer attached to the end edge of the layout.
        mDrawerLayout.openDrawer(Gravity.END);
    }

    @OnClick(R.id.btn_showlock)
    public void onClickLock() {
        startTargetActivity(MainLockActivity.class);
    }

    @OnClick(R.id.btn_wifiscan)
    public void onClickWifi() {
        startTargetActivity(WifiScanActivity.class);
    }

    @Override
    protected void onDestroy() {
        if (shieldMonitor != null) {
            shieldMonitor.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Removing both callbacks here stops the self-reposting runnables and the wave from
        // running while the screen is hidden.
        CoraApplication.removeMainCallback(scanAnimation);
        CoraApplication.removeMainCallback(giftAnimation);
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waveAnimator != null) {
            waveAnimator.start();
        }
        // The flag is cleared before the dialog is shown, so one request from
        // OptimizationActivity.reslove produces a single rate dialog, and none once the app is
        // rated.
        if (!appSettings.isRated() && appSettings.shouldShowRate()) {
            appSettings.setShouldShowRate(false);
            new RateDialog(this).show(false);
        }
        // setupViews has posted them already on the first start, so any queued run is removed first.
        CoraApplication.removeMainCallback(scanAnimation);
        CoraApplication.removeMainCallback(giftAnimation);
        CoraApplication.postToMainThread(scanAnimation);
        CoraApplication.postToMainThread(giftAnimation);
        Intent shieldServiceIntent = new Intent(MainActivity.this, MonitorShieldService.class);
        // The service is started only when CoraApplication reports it is not running, so returning
        // to this screen does not start it again.
        if (!CoraApplication.isServiceRunning(MainActivity.this, MonitorShieldService.class)) {
            startService(shieldServiceIntent);
        }
        // Junk is scanned on each resume, and the status below reads JunkCleaner.junkItems as it
        // stands right after this call.
        JunkCleaner.scan(this);
        // The status is chosen in order. Optimized means safe. Fewer than 20 junk items plus a
        // recent scan means safe. 20 to 100 items means the orange warning. Anything else is red:
        // for example 101 items, or fewer than 20 without a recent scan.
        if (!appSettings.isNeverScanned()) {
            if (appSettings.isOptimized()) {
                mGradientView.animateColorState(GradientView.ColorState.NORMAL, 1000);
                textMessageTitle.setText(getString(R.string.main_safe));
                textMessageSubTitle.setText(getString(R.string.main_safe_sub));
            } else if (JunkCleaner.junkItems.size() < 20 && appSettings.isRecentlyScanned()) {
                mGradientView.animateColorState(GradientView.ColorState.NORMAL, 1000);
                textMessageTitle.setText(getString(R.string.main_safe));
                textMessageSubTitle.setText(getString(R.string.main_safe_sub));
            } else if (20 <= JunkCleaner.junkItems.size() && JunkCleaner.junkItems.size() <= 100) {
                mGradientView.animateColorState(GradientView.ColorState.ORANGE, 1000);
                textMessageTitle.setText(getString(R.string.main_never_warning));
                textMessageSubTitle.setText(getString(R.string.main_never_warning_sub2));
            } else {
                textMessageTitle.setText(getString(R.string.main_not_safe));
                textMessageSubTitle.setText(getString(R.string.main_not_safe_sub));
                mGradientView.animateColorState(GradientView.ColorState.RED, 1000);
            }
        }
    }
}
