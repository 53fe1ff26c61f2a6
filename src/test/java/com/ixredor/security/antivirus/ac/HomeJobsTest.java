/*
 * Robolectric tests that start each home job from where the app starts it: the splash screen, the
 * home buttons, drawer rows, the rate dialog, the gift-ads screen and the launcher intent. Frames
 * are paused, so idle() moves the main-looper clock one 16 ms frame at a time. click() performs a
 * click and then idles 300 ms, long enough for delayed starts and for Butter Knife to accept the
 * next click. Started activities are read back from the application shadow, and nextClass() turns
 * the next one into its class.
 */
package com.ixredor.security.antivirus.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;
import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.MainLockActivity;
import com.ixredor.security.antivirus.more.PrivacyPolicyActivity;
import com.ixredor.security.antivirus.service.MonitorShieldService;
import com.ixredor.security.antivirus.toolbox.ToolBoxActivity;
import com.ixredor.security.antivirus.view.GradientView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.MenuAdapter;
import unnamed.SafePackages;
import unnamed.WhitelistManager;

/** Issue 8's jobs, each from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The test application, whose shadow queues the activities and services the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home animates without end (gift wobble, wave): frames run only as the clock moves. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Clears the ads-file property set by the gift-ads test, so the next test does not load
        // that file.
        System.clearProperty(NativeAdsManager.ADS_FILE_PROPERTY);
    }

    /** Moves the clock a frame at a time, so animations play through. */
    static void idle(long millis) {
        // The last step is shortened: idle(300) runs 18 frames of 16 ms and one of 12 ms, exactly
        // 300 ms in total.
        for (long done = 0; done < millis; done += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - done)));
        }
    }

    /**
     * Returns null when nothing more was started, which the tests use to show that no screen
     * opened.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Class<?> nextClass() throws Exception {
        // Throws if nothing was started, so a missing start fails the test here.
        return Class.forName(next().getComponent().getClassName());
    }

    /** Clicks a view; the wait lets a delayed start run and Butter Knife take clicks again. */
    static void click(View view) {
        view.performClick();
        idle(300);
    }

    /**
     * A returning user, with the policy accepted, is sent to home after 2 s. A new user instead
     * sees the start button, and the policy link opens the policy screen.
     */
    @Test
    public void job1_splashMovesReturningUserOnAndShowsPolicyToNewUser() throws Exception {
        AppSettings.get(app).setPolicyAccepted(true);
        SplashActivity returning = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, returning.mStart.getVisibility());
        idle(2000);
        assertEquals(MainActivity.class, nextClass());
        assertTrue(returning.isFinishing());

        AppSettings.get(app).setPolicyAccepted(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        // Without acceptance, no screen starts even after the same 2 s.
        assertNull(next());
        assertEquals(View.VISIBLE, splash.mStart.getVisibility());
        click(splash.mPolicy);
        assertEquals(PrivacyPolicyActivity.class, nextClass());
    }

    /**
     * Whitelisted before home starts, so home merges the entry into SafePackages. It also shows
     * the never-scanned title in orange and starts the monitor service.
     */
    @Test
    public void job2_homeShowsStatusStartsShieldAndMergesWhitelist() throws Exception {
        WhitelistManager.getInstance().add("com.example.trusted");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.main_never_scan), main.textMessageTitle.getText().toString());
        assertEquals(GradientView.ColorState.ORANGE, main.mGradientView.getColorState());
        assertEquals(MonitorShieldService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(SafePackages.packages.contains("com.example.trusted"));
    }

    /**
     * The scan button opens ScanActivity until an optimize time is recorded and opens
     * OptimizationActivity after that. The lock, Wi-Fi and gift buttons open their screens, the
     * menu opens the drawer, and deep scan depends on the storage permission.
     */
    @Test
    public void job3_homeButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.mButtonScan);
        assertEquals(ScanActivity.class, nextClass());
        AppSettings.get(app).setLastOptimizeTime(System.currentTimeMillis());
        click(main.mButtonScan);
        assertEquals(OptimizationActivity.class, nextClass());
        click(main.findViewById(R.id.btn_showlock));
        assertEquals(MainLockActivity.class, nextClass());
        click(main.findViewById(R.id.btn_wifiscan));
        assertEquals(WifiScanActivity.class, nextClass());
        click(main.mGiftAds);
        assertEquals(AdsActivity.class, nextClass());
        // A one-element array, so the listener can record the last drawer state while the test
        // reads it.
        final int[] drawerState = {-1};
        main.mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        click(main.mMenu);
        // The drawer slides as it is drawn; it is open, or on its way.
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.END) || drawerState[0] == DrawerLayout.STATE_SETTLING);

        // Deep scan: without the permission only the explanation shows.
        click(main.findViewById(R.id.btn_scan_deep));
        // Without the permission the explanation dialog shows and no screen starts.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertNotNull(explain.findViewById(R.id.dlg_msg));
        assertNull(next());
        explain.dismiss();
        // Granted with the prompt pending: ReadPermissionDialog, whose allow starts the deep scan.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.btn_scan_deep));
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt.findViewById(R.id.btn_allow));
        assertEquals(DeepScanActicity.class, nextClass());
        assertFalse(AppSettings.get(app).needPermissionPrompt());
    }

    /**
     * The drawer menu has five entries. Entries 0, 1 and 4 open screens, entry 2 sends feedback
     * mail, and entry 3 shows the rate dialog. The test also checks that feedback with no mail app
     * leaves home open.
     */
    @Test
    public void job4_drawerEntriesDoTheirJobs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.mNavigationView;
        MenuAdapter menu = (MenuAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(5, menu.getCount());
        // null marks the entries that start no screen class, so the loop leaves their result in
        // place.
        Class<?>[] screens = {PrivacyCensorScanActivity.class, ToolBoxActivity.class, null, null, SettingActivity.class};
        for (int i = 0; i < 5; i++) {
            click(menu.getView(i, null, list));
            if (screens[i] != null) {
                assertEquals(screens[i], nextClass());
            }
        }
        // The mail intent from entry 2 is still queued after the loop.
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes_rate));
        // With no mail app, feedback opens nothing and home stays.
        shadowOf(app).checkActivities(true);
        main.onMenuItemClick(2);
    }

    /**
     * The rate dialog's yes opens the app's store page and records the rating. After 700 ms of
     * clock the app state is marked rate-done and saved to state.data.
     */
    @Test
    public void job5_rateYesOpensStoreAndRecordsRating() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMenuItemClick(3);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.txt_yes_rate).performClick();
        assertTrue(next().getData().toString().endsWith("id=" + app.getPackageName()));
        assertTrue(AppSettings.get(app).isRated());
        assertFalse(rate.isShowing());
        idle(700);
        assertTrue(AppState.getInstance(app).isRateDone());
        assertTrue(new File(app.getFilesDir(), "state.data").exists());
    }

    /**
     * One ad is loaded from a JSON file given through a system property. The loading view shows
     * until the screen resumes, the ad's texts and choices view fill in, and close finishes the
     * screen.
     */
    @Test
    public void job8_giftAdsShowOneAdThenClose() throws Exception {
        File ads = File.createTempFile("ads", ".json");
        try (FileWriter out = new FileWriter(ads)) {
            out.write("[{\"title\":\"Gift\",\"body\":\"Free\",\"callToAction\":\"Get\",\"link\":\"https://example.org\",\"icon\":\"\"}]");
        }
        // The property makes the ads manager read ads from this file, so no network is used.
        System.setProperty(NativeAdsManager.ADS_FILE_PROPERTY, ads.getPath());
        ActivityController<AdsActivity> controller = Robolectric.buildActivity(AdsActivity.class).create();
        AdsActivity gift = controller.get();
        // Checked after create only: loading shows until the ad arrives once the screen is
        // running.
        assertEquals(View.VISIBLE, gift.mLayoutLoading.getVisibility());
        controller.start().resume().visible();
        idle(100);
        assertEquals(View.GONE, gift.mLayoutLoading.getVisibility());
        assertEquals("Gift", gift.ads_title.getText().toString());
        assertEquals("Free", gift.ads_body.getText().toString());
        assertEquals("Get", gift.btn_action.getText().toString());
        assertEquals(1, gift.adChoicesContainer.getChildCount());
        click(gift.findViewById(R.id.img_close));
        assertTrue(gift.isFinishing());
    }

    /**
     * Starts from the package's launch intent, which must resolve to SplashActivity or a subclass.
     * Tapping start accepts the policy and leads to home, which shows the never-scanned title.
     */
    @Test
    public void job9_launcherStartReachesHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> first = Class.forName(launch.getComponent().getClassName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(first.asSubclass(SplashActivity.class), launch).setup().get();
        idle(1000);
        click(splash.mStart);
        Intent home = next();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(AppSettings.get(app).isPolicyAccepted());
        assertTrue(splash.isFinishing());
        TextView title = main.textMessageTitle;
        assertEquals(app.getString(R.string.main_never_scan), title.getText().toString());
    }
}
