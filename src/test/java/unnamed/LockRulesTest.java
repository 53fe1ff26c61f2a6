/*
 * Tests start the pattern and PIN lock screens under Robolectric, write the settings each screen
 * reads through the app's preference helpers, then feed input and check whether the activity
 * finishes and with which result. startPattern builds a PatternActivity for an action intent and
 * runs the tasks due on the main looper; draw turns a list of cells into one touch gesture on the
 * grid; press clicks PIN buttons found by resource name. Each test writes its settings before
 * building the activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.PassLockActivity;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4's job 5 (captcha) and the lock rules: PIN digest and length, pattern retries. */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {
    /**
     * The Robolectric application, the context for preferences, intents and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private PatternActivity startPattern(Intent intent) {
        // setClass keeps the caller's action and only adds the component, so one helper serves
        // both captcha and compare modes.
        intent.setClass(app, PatternActivity.class);
        PatternActivity activity = Robolectric.buildActivity(PatternActivity.class, intent).setup().get();
        // idleFor(Duration.ZERO) runs the tasks already due on the main looper without moving the
        // clock, so the screen's first state is in place before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        return activity;
    }

    /**
     * Sends size + 1 events: ACTION_DOWN on the first cell, ACTION_MOVE on each later cell, and
     * ACTION_UP on the last cell again, because Math.min clamps the final index; event times are
     * one ms apart. The list must not be empty, as get(-1) would throw.
     */
    private static void draw(LockPatternView view, List<Cell> cells) {
        long t = SystemClock.uptimeMillis();
        // Rows and columns both use width / 3, so the grid is taken as square; with a 300 px wide
        // view the cell in row 2, column 1 is touched at x = 1.5 * 100 = 150, y = 2.5 * 100 = 250.
        float cell = view.getWidth() / 3f;
        for (int i = 0; i <= cells.size(); i++) {
            Cell c = cells.get(Math.min(i, cells.size() - 1));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, (c.column + 0.5f) * cell, (c.row + 0.5f) * cell, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static LockPatternView grid(Activity activity) {
        return (LockPatternView) activity.findViewById(R.id.alp_view_lock_pattern);
    }

    @Test
    public void job5_captchaShowsRandomPattern_acceptsOnlySameCellsInSameOrder() {
        // The test passes no pattern, so the captcha cells read back from the activity's own
        // intent are the ones the activity placed there.
        PatternActivity activity = startPattern(new Intent(PatternLockLayout.ACTION_VERIFY_CAPTCHA));
        ArrayList<Cell> captcha = activity.getIntent().getParcelableArrayListExtra(PatternLockLayout.EXTRA_PATTERN);
        // Its length follows the captcha dots setting, and the grid shows those same cells in
        // Animate mode.
        assertEquals(PatternSettings.getCaptchaDots(app), captcha.size());
        assertEquals(captcha, grid(activity).getPattern());
        assertEquals(LockPatternView.DisplayMode.Animate, grid(activity).getDisplayMode());

        // The reversed list holds the same cells in the opposite order; it is rejected with Wrong
        // mode and the screen stays open, so order counts and not only the set of cells.
        ArrayList<Cell> reversed = new ArrayList<Cell>(captcha);
        java.util.Collections.reverse(reversed);
        draw(grid(activity), reversed);
        assertFalse(activity.isFinishing());
        assertEquals(LockPatternView.DisplayMode.Wrong, grid(activity).getDisplayMode());

        // Drawing the cells in their shown order finishes the activity with RESULT_OK.
        draw(grid(activity), captcha);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void comparePattern_wrongUntilMaxRetries_endsWithCode2() {
        // The stored pattern and a limit of 2 retries are written before the activity starts.
        PatternStorage.setPattern(app, "00010211".toCharArray());
        IntPrefs.putInt(app, "patternMaxRetries", 2);
        PatternActivity activity = startPattern(new Intent(PatternLockLayout.ACTION_COMPARE_PATTERN));
        List<Cell> wrong = new ArrayList<Cell>();
        wrong.add(new Cell(2, 2));
        wrong.add(new Cell(2, 1));
        wrong.add(new Cell(2, 0));
        wrong.add(new Cell(1, 0));

        // The first wrong try leaves the screen open; the second reaches the limit of 2, so the
        // activity finishes with result code 2 and reports 2 tries in EXTRA_RETRY_COUNT.
        draw(grid(activity), wrong);
        assertFalse(activity.isFinishing());
        draw(grid(activity), wrong);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(PatternLockLayout.EXTRA_RETRY_COUNT, 0));
    }

    @Test
    public void pin_fiveDigitLevel_checksOnlyFullLengthAgainstSavedDigest() {
        // Level "1" is the five-digit level the test names, and the saved value is the digest of
        // "13579", not the digits themselves.
        StringPrefs.putString(app, "passLevelClassic", "1");
        StringPrefs.putString(app, "keyPassword", StringDigest.digest("13579"));
        Intent intent = new Intent(app, PassLockActivity.class).putExtra("extra_password", true);
        PassLockActivity activity = Robolectric.buildActivity(PassLockActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Four digits are one short of that length, so nothing is checked yet: the screen stays
        // open and the warning still reads enter_password.
        for (char c : "1357".toCharArray()) {
            root.findViewById(activity.getResources().getIdentifier("button" + c, "id", app.getPackageName())).performClick();
        }
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.enter_password),
                ((TextView) root.findViewById(R.id.textWarning)).getText().toString());
        // The fifth digit completes 13579, whose digest matches the saved one, and the activity
        // finishes with RESULT_OK.
        root.findViewById(R.id.button9).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Clicks one button per character, looked up by the resource name "button" plus that character
     * in the activity's package, so digits must be digits only.
     */
    private static void press(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("button" + c, "id", activity.getPackageName())).performClick();
        }
    }

    @Test
    public void pin_digitsTypedBeforeRotationAreDropped() {
        // No PIN level is written here; the saved digest is of the four digits 1357.
        StringPrefs.putString(app, "keyPassword", StringDigest.digest("1357"));
        Intent intent = new Intent(app, PassLockActivity.class).putExtra("extra_password", true);
        PassLockActivity activity = Robolectric.buildActivity(PassLockActivity.class, intent).setup().get();
        press(activity, "13");
        // The PassLockView is the first child of the content frame.
        PassLockView lock = (PassLockView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Calling onConfigurationChanged with the current configuration stands for a rotation; the
        // activity only finishes afterwards if the 1 and 3 typed before it were dropped, so that
        // 1357 is checked as a fresh entry.
        lock.onConfigurationChanged(activity.getResources().getConfiguration());
        press(activity, "1357");
        assertTrue(activity.isFinishing());
    }

    /** A theme package without "tv_button_char_color"; every other name gets its own color. */
    @Test
    public void externalTheme_colorsComeFromTheThemePackage() {
        // Names the fake theme resolves; each name's color is 0xff101000 plus its index in this
        // list, so dot_color at index 3 gives 0xff101003.
        final List<String> names = Arrays.asList("divider_color", "tv_button_color", "tv_warning_color", "dot_color",
                "statusbar_color", "color_pattern_line", "color_pattern_line_wrong", "color_pattern_text", "bg_button",
                "ic_backspace", "background", "ic_pattern_normal", "ic_pattern_touch", "ic_pattern_touch_wrong");
        Resources own = app.getResources();
        // Registers this object as the resources of theme.pkg in Robolectric's package manager, so
        // loading that package's resources returns it.
        ShadowPackageManager.resources.put("theme.pkg", new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Listed names get ids 0x7f7f0000 plus their index, so divider_color is
                // 0x7f7f0000; any other name, tv_button_char_color included, gets 0.
                return names.contains(name) ? 0x7f7f0000 + names.indexOf(name) : 0;
            }

            @Override
            public int getColor(int id) {
                // Ids outside the 0x7f7f0000 block, including the 0 given for unknown names, throw
                // NotFoundException as a missing id does, so the screens must cope with the absent
                // color to start.
                if ((id & 0xffff0000) != 0x7f7f0000) throw new NotFoundException();
                // Turns the id's index into a color: 0x7f7f0002 gives 0xff101002.
                return 0xff101000 + id - 0x7f7f0000;
            }

            @Override
            public Drawable getDrawable(int id) {
                // Drawables reuse the color, so drawable names resolve through the same index
                // rule.
                return new ColorDrawable(getColor(id));
            }
        });
        // The package is also installed with the package manager, and the themePackage setting
        // points the lock screens at it.
        PackageInfo theme = new PackageInfo();
        theme.packageName = "theme.pkg";
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = "theme.pkg";
        shadowOf(app.getPackageManager()).installPackage(theme);
        StringPrefs.putString(app, "themePackage", "theme.pkg");

        Intent intent = new Intent(app, PassLockActivity.class).putExtra("extra_password", true);
        PassLockActivity pin = Robolectric.buildActivity(PassLockActivity.class, intent).setup().get();
        // 0xff101003 is index 3, dot_color, on the PIN entry text.
        assertEquals(0xff101003, ((TextView) pin.findViewById(R.id.etextPass)).getCurrentTextColor());
        // 0xff101002 is index 2, tv_warning_color, on the warning text.
        assertEquals(0xff101002, ((TextView) pin.findViewById(R.id.textWarning)).getCurrentTextColor());

        PatternActivity pattern = startPattern(new Intent(PatternLockLayout.ACTION_COMPARE_PATTERN));
        // The pattern screen takes the same theme: 0xff101007 is index 7, color_pattern_text, on
        // its info text.
        assertEquals(0xff101007, ((TextView) pattern.findViewById(R.id.alp_textview_info)).getCurrentTextColor());
    }
}
