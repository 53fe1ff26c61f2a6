/*
 * Robolectric tests that pin the home screen's status and its rate prompt. Each status test puts a
 * number of cache files in place and sets scan or optimization times in AppSettings. It then
 * builds MainActivity, waits, and reads the gradient colour together with the title text. The junk
 * cases bracket the thresholds: 19 files are safe, 20 warn and 101 are not safe. The time cases
 * show that an old scan is not safe unless an optimization was done recently. Frames are paused
 * before each test so the endless home animations advance only with the simulated clock.
 */
package com.ixredor.security.antivirus.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Dialog;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.view.GradientView.ColorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.AppSettings;

/** Rules of the home screen: its status by scan, optimization and junk, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home animates without end (gift wobble, wave): frames run only as the clock moves. */
    @Before
    public void pauseFrames() {
        // Set before any activity is built, so home's first frames already follow the paused
        // clock.
        ShadowChoreographer.setPaused(true);
    }

    /** Leaves that many junk files in the app's cache, scans long ago or just now, opens home. */
    private MainActivity home(int junkFiles, boolean recentScan) throws Exception {
        for (int i = 0; i < junkFiles; i++) {
            // Empty files are enough here, because the cases below vary only how many files there
            // are.
            new File(app.getCacheDir(), "junk" + i).createNewFile();
        }
        long now = System.currentTimeMillis();
        // Twice the window puts the old scan well outside it: with a window W the stored time is
        // now - 2W, so a little clock drift during setup cannot make it recent.
        AppSettings.get(app).setLastScanTime(recentScan ? now : now - 2 * AppSettings.RECENT_SCAN_WINDOW_MS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets home's delayed work run before the caller reads its status.
        HomeJobsTest.idle(1000);
        return main;
    }

    /**
     * The colour and the title are checked together, and the title is resolved through the
     * activity so it follows the activity's own resources.
     */
    private static void assertStatus(MainActivity main, ColorState colour, int title) {
        assertEquals(colour, main.mGradientView.getColorState());
        assertEquals(main.getString(title), main.textMessageTitle.getText().toString());
    }

    @Test
    public void recentScanWithLittleJunkIsSafe() throws Exception {
        // 19 files is one below the count that twentyJunkFilesWarn shows turning orange.
        assertStatus(home(19, true), ColorState.NORMAL, R.string.main_safe);
    }

    @Test
    public void optimizedIsSafeWhateverTheScan() throws Exception {
        // Has the same old scan and empty cache as oldScanIsNotSafe, which is red, so only the
        // recent optimization makes the difference.
        AppSettings.get(app).setLastOptimizeTime(System.currentTimeMillis());
        assertStatus(home(0, false), ColorState.NORMAL, R.string.main_safe);
    }

    @Test
    public void twentyJunkFilesWarn() throws Exception {
        // 20 files with a recent scan is the lowest count tested here that leaves the safe state.
        assertStatus(home(20, true), ColorState.ORANGE, R.string.main_never_warning);
    }

    @Test
    public void moreThanHundredJunkFilesAreNotSafe() throws Exception {
        // 101 is the first count above a hundred, and with it the status goes red even though the
        // scan is recent.
        assertStatus(home(101, true), ColorState.RED, R.string.main_not_safe);
    }

    @Test
    public void oldScanIsNotSafe() throws Exception {
        // Differs from optimizedIsSafeWhateverTheScan only in having no optimization time set.
        assertStatus(home(0, false), ColorState.RED, R.string.main_not_safe);
    }

    @Test
    public void rateIsAskedOnceAfterTheFirstResolve() {
        AppSettings.get(app).setShouldShowRate(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog is created during setup because shouldShowRate was set just before.
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.txt_no_rate).performClick();
        // Pausing and resuming runs onResume again; the latest dialog staying the same instance
        // shows that no second prompt was made.
        controller.pause().resume();
        assertSame(rate, ShadowDialog.getLatestDialog());

        // Clears the recorded dialogs, so the null check below sees only what the second activity
        // opens.
        ShadowDialog.reset();
        AppSettings.get(app).setShouldShowRate(true);
        // With rated also set, rated wins over shouldShowRate and no prompt appears.
        AppSettings.get(app).setRated(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
