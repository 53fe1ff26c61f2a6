/*
 * End-to-end Robolectric tests for the result screen, deep scan, virus removal, Wi-Fi scan and the
 * disconnected-Wi-Fi page. They use ResultsTestSupport helpers that fake storage files,
 * connectivity, the bound shield service and the main-looper clock. Screens hand off through
 * started intents; each test pops these with next() and checks their class, extras or data. The
 * first test walks the whole result screen: ads read from a JSON file named by a system property,
 * cards chosen by the "isWifi" extra, outgoing links, rating and leaving. The later tests chain
 * the deep scan to RemoveVirus, RemoveVirus back to ResultActivity, and the Wi-Fi scan either to
 * ResultActivity or to the disconnected page.
 */
package com.ixredor.security.antivirus.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;
import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.MainLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppSettings;

/** Issue 6's jobs: result screen, deep scan, virus removal, Wi-Fi scan, disconnected page. */
@RunWith(RobolectricTestRunner.class)
public class ResultsJobsTest extends ResultsTestSupport {

    @Test
    public void job1_resultShowsWifiScanRecommendationsAdsAndItsEntries() throws Exception {
        // Turning on ADB in global settings gives the shield service a problem to count, which is
        // why the check-app layout is expected to be visible below.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        // Must come before ResultActivity is built, so its bind finds a running service.
        shieldService();
        File ads = tmp.newFile("ads.json");
        FileOutputStream out = new FileOutputStream(ads);
        out.write("[{\"title\":\"First ad\"},{\"title\":\"Second ad\"}]".getBytes("UTF-8"));
        out.close();
        // The property points the ads manager at this file; tearDown clears it, so later tests get
        // no ads.
        System.setProperty(NativeAdsManager.ADS_FILE_PROPERTY, ads.getPath());

        // WifiScanActivity's complete mark opens it with "isWifi" 2.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(app, ResultActivity.class).putExtra("isWifi", 2)).setup().get();
        // Gives the ads time to load and be inserted into the item list before it is read.
        idle(100);
        assertEquals(View.GONE, result.mRecomendWifi.getVisibility());
        assertEquals(View.VISIBLE, result.mRecommendSdcard.getVisibility());
        assertEquals(app.getString(R.string.wifi_safe), result.mResultHeaderSubTitle.getText().toString());
        // USB debugging is a problem the shield service counts.
        assertEquals(View.VISIBLE, result.mLayoutCheckApp.getVisibility());
        int count = result.mItems.getChildCount();
        assertEquals("First ad", adTitle(result.mItems.getChildAt(0)));
        // The second ad is expected at count - 2, so exactly one other child follows it in the
        // list.
        assertEquals("Second ad", adTitle(result.mItems.getChildAt(count - 2)));

        click(result.findViewById(2131689994));
        assertEquals(AppManagerActivity.class, nextClass());
        click(result.mLockApp);
        assertEquals(MainLockActivity.class, nextClass());
        click(result.findViewById(R.id.share_ac));
        // Sharing goes through a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://invite.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
        click(result.findViewById(R.id.btn_dev_ac));
        assertEquals(Uri.parse("market://search?q=pub:Ixredor"), next().getData());

        // Rating opens the store details page for this package and marks the app rated at once;
        // the 700 ms idle lets the delayed hint toast appear.
        click(result.findViewById(R.id.btn_rate));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), next().getData());
        assertTrue(AppSettings.getInstance(app).isRated());
        idle(700);
        assertEquals(app.getString(R.string.rate_hint), ShadowToast.getTextOfLatestToast());

        // The Wi-Fi card starts the scan and also finishes the result screen.
        click(result.mClickWifi);
        assertEquals(WifiScanActivity.class, nextClass());
        assertTrue(result.isFinishing());
        // Rated: the rate card stays hidden next time.
        ResultActivity again = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // AppSettings keeps the rated flag within this test, so the second result screen hides its
        // rate card.
        assertEquals(View.GONE, again.findViewById(R.id.layout_rate).getVisibility());
        // After an optimization ("isWifi" 0) that left a threat, the header claims no safety.
        assertEquals(View.VISIBLE, again.mLayoutCheckApp.getVisibility());
        assertEquals("All done", again.mResultHeaderTitle.getText().toString());
        assertEquals("Junk and traces cleaned", again.mResultHeaderSubTitle.getText().toString());
    }

    /**
     * Reads the title from one ad row of the item list.
     */
    private static String adTitle(View ad) {
        return ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString();
    }

    @Test
    public void job2_deepScanSendsTheFlaggedFileToRemoveVirus() throws Exception {
        // Only the .apk file is expected to be flagged; the song has a known extension.
        File apk = file("Download/evil.apk", 2048);
        file("Music/song.mp3", 4096);
        Intent started = deepScan();
        assertEquals(RemoveVirus.class.getName(), started.getComponent().getClassName());
        // Each flagged entry is the file name, a space, the absolute path and a trailing "<br/>".
        assertEquals(new ArrayList<>(Arrays.asList("evil.apk " + apk.getAbsolutePath() + "<br/>")),
                started.getStringArrayListExtra("data"));
        // totalfile counts every file scanned, flagged or not: 2 here.
        assertEquals(2, started.getIntExtra("totalfile", 0));
    }

    @Test
    public void job3_removeVirusDeletesTheFilesThenOpensTheResult() throws Exception {
        File apk = file("Download/evil.apk", 10);
        File kept = file("Download/notes.txt", 10);
        Intent intent = new Intent(app, RemoveVirus.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("evil.apk " + apk.getAbsolutePath() + "<br/>")))
                .putExtra("totalfile", 7);
        RemoveVirus remove = Robolectric.buildActivity(RemoveVirus.class, intent).setup().get();
        // One entry in the data list gives a virus count of "1".
        assertEquals("1", remove.mVirus.getText().toString());
        assertEquals("7", remove.mCountFile.getText().toString());

        // Removal deletes only the listed paths, so notes.txt survives.
        click(remove.mRemoveVirus);
        assertFalse(apk.exists());
        assertTrue(kept.exists());
        // One simulated second after removal the boot view shows; five more seconds pass before
        // the result screen opens.
        idle(1000);
        assertEquals(View.VISIBLE, remove.mBootView.getVisibility());
        idle(5000);
        Intent result = next();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // "isWifi" 1 marks a result that came from the deep scan.
        assertEquals(1, result.getIntExtra("isWifi", -1));
    }

    @Test
    public void job4_wifiScanRunsItsFiveChecksThenOpensTheResult() throws Exception {
        // With Wi-Fi connected, the scan runs its checks instead of going to the disconnected
        // page.
        wifi(true);
        WifiScanActivity scan = Robolectric.buildActivity(WifiScanActivity.class).setup().get();
        // Fifteen simulated seconds cover all five checks and the handoff to the result screen.
        idle(15000);
        for (ImageView check : Arrays.asList(scan.mImageCheckConnection, scan.imageCheckPortal,
                scan.check_internet, scan.check_security, scan.check_strength)) {
            // getCreatedFromResId tells which drawable resource each check image was loaded from.
            assertEquals(R.drawable.checked, shadowOf(check.getDrawable()).getCreatedFromResId());
        }
        Intent result = next();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // "isWifi" 2 marks a result that came from the Wi-Fi scan, the same value the first test
        // passes by hand.
        assertEquals(2, result.getIntExtra("isWifi", -1));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void job5_disconnectedPageOpensThePickerAndMovesOnOnceWifiConnects() throws Exception {
        wifi(false);
        WifiScanActivity scan = Robolectric.buildActivity(WifiScanActivity.class).setup().get();
        // With no network, within three simulated seconds the scan hands off to the disconnected
        // page and finishes itself.
        idle(3000);
        Intent toPage = next();
        assertEquals(DisConnectWifiActivity.class.getName(), toPage.getComponent().getClassName());
        assertTrue(scan.isFinishing());

        // The page is built from the very intent the scan sent.
        ActivityController<DisConnectWifiActivity> page = Robolectric.buildActivity(DisConnectWifiActivity.class, toPage).setup();
        // While still disconnected, opening the page starts nothing.
        assertNull(next());
        click(page.get().findViewById(R.id.btn_chose_wifi));
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, next().getAction());
        // The user joins a network in the picker and comes back.
        page.pause().stop();
        wifi(true);
        page.restart().start().resume();
        assertEquals(WifiScanActivity.class, nextClass());
        assertTrue(page.get().isFinishing());
    }
}
