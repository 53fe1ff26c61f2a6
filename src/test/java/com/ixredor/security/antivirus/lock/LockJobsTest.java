/*
 * Robolectric tests drive the lock feature the way a user meets it: the main lock screen, the PIN
 * and pattern screens it starts for a result, the app list with its checkboxes and on/off switch,
 * and the service that covers a selected app with a lock window. Shared helpers fake the input:
 * type clicks digit buttons looked up by resource name, draw sends one touch stream across grid
 * cells, and idle advances the main looper's clock. A child screen's result is handed back with
 * receiveResult, so each test checks both what the child returns and how the main screen reacts.
 * Tests set up state by writing the app's preferences (hashed PIN, pattern, lock type, service
 * switch) and the selection manager before a screen or the service starts.
 */
package com.ixredor.security.antivirus.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.lock.model.ModelApp;
import com.ixredor.security.antivirus.lock.service.LockServices;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import unnamed.AppSelectionManager;
import unnamed.BoolPrefs;
import unnamed.PassHasher;
import unnamed.PassLockView;
import unnamed.PatternActivity;
import unnamed.PatternLockLayout;
import unnamed.PatternStorage;
import unnamed.StringPrefs;

/** Issue 4's jobs 1 to 4, each from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    /**
     * Preferences, system services and the started-service queue checked below all go through this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the main-looper tasks due within the next millis of simulated time; idle(0) runs only
     * what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses the digit keys of a PIN view. */
    static void type(View pinView, String digits) {
        // Each character becomes a resource name, so '4' looks up the id named button4 in the
        // app's package; the digits must match buttons the layout has.
        for (char c : digits.toCharArray()) {
            int id = pinView.getResources().getIdentifier("button" + c, "id", pinView.getContext().getPackageName());
            pinView.findViewById(id).performClick();
        }
    }

    /** Draws through the given {row, column} cells with touch events. */
    static void draw(LockPatternView view, int side, int[]... cells) {
        long t = SystemClock.uptimeMillis();
        // Cell size is the view width split into side columns and is used for rows as well, so the
        // grid is taken as square and the view must already have a width; a 300-pixel view with
        // side 3 gives 100-pixel cells.
        float cell = view.getWidth() / (float) side;
        // Runs cells.length + 1 times: the first pass is DOWN on the first cell, the middle ones
        // MOVE to each later cell, and the extra last pass sends UP on the last cell, which
        // Math.min clamps to; three cells give DOWN, MOVE, MOVE, UP. At least one cell is needed,
        // or the index becomes -1.
        for (int i = 0; i <= cells.length; i++) {
            int[] c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x comes from the column and y from the row, each at the cell's centre: cell {0, 2}
            // with 100-pixel cells lands at x 250, y 50. Event time t + i keeps the stream in
            // order under one down time.
            MotionEvent e = MotionEvent.obtain(t, t + i, action, (c[1] + 0.5f) * cell, (c[0] + 0.5f) * cell, 0);
            view.dispatchTouchEvent(e);
            // Returns the event to the pool once the view has handled it.
            e.recycle();
        }
    }

    /**
     * Throws if the id is missing or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainLockActivity startMain() {
        // setup takes the activity through create, start and resume; idle(0) then lets work it
        // posted during those steps run before any assert.
        MainLockActivity main = Robolectric.buildActivity(MainLockActivity.class).setup().get();
        idle(0);
        return main;
    }

    @Test
    public void job1_noLockSaved_createsPin_mismatchWarns_matchSavesHash() {
        MainLockActivity main = startMain();
        // With nothing stored the chooser shows, and the PIN button starts the PIN screen for a
        // result.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_choose_layout).getVisibility());
        main.findViewById(R.id.lock_button_pin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PassLockActivity.class.getName(), request.intent.getComponent().getClassName());

        // The PIN screen is built from the very intent the main screen sent, so it sees the same
        // extras; with no stored password it opens in setup mode.
        PassLockActivity pin = Robolectric.buildActivity(PassLockActivity.class, request.intent).setup().get();
        View root = pin.findViewById(android.R.id.content);
        assertEquals(pin.getString(R.string.setup_password), text(root, R.id.textWarning));
        type(root, "1234");
        assertEquals(pin.getString(R.string.re_type_password), text(root, R.id.textWarning));
        // A mismatching second entry warns and keeps the screen open, and the next entry is again
        // compared with the first PIN: typing 1234 now confirms it, so the mismatch does not
        // discard the first PIN.
        type(root, "1243");
        assertEquals(pin.getString(R.string.wrong_pass), text(root, R.id.textWarning));
        assertFalse(pin.isFinishing());
        type(root, "1234");

        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        Intent result = shadowOf(pin).getResultIntent();
        // Both the result extra and the stored keyPassword hold PassHasher.hash of the PIN, so
        // hashes are what get compared.
        assertEquals(PassHasher.hash("1234"), result.getStringExtra("extra_password"));
        assertEquals(PassHasher.hash("1234"), StringPrefs.getString(app, "keyPassword", null));

        // Hands the child's result to the main screen, which must then switch to the app list.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_apps_layout).getVisibility());
    }

    @Test
    public void job1_createsPattern_tooShortShowsDots_redrawConfirmsAndStores() {
        MainLockActivity main = startMain();
        main.findViewById(R.id.lock_button_pattern).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The pattern screen is chosen by the intent's action rather than its class.
        assertEquals(PatternLockLayout.ACTION_CREATE_PATTERN, request.intent.getAction());

        PatternActivity activity = Robolectric.buildActivity(PatternActivity.class, request.intent).setup().get();
        // Lets posted work run so the grid has a width for draw to divide.
        idle(0);
        LockPatternView grid = (LockPatternView) activity.findViewById(R.id.alp_view_lock_pattern);
        View root = activity.findViewById(android.R.id.content);

        // Three cells along the top row, one short of the minimum of four.
        draw(grid, 3, new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        assertEquals("Connect at least 4 dots", text(root, R.id.alp_textview_info));
        // After a second of simulated time the short pattern has been cleared, so it is not taken
        // as the first drawing.
        idle(1000);
        assertTrue(grid.getPattern().isEmpty());

        int[][] shape = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
        draw(grid, 3, shape);
        assertEquals(activity.getString(R.string.alp_msg_redraw_pattern_to_confirm), text(root, R.id.alp_textview_info));
        assertFalse(activity.isFinishing());
        // Drawing the same shape again confirms it and finishes the screen.
        draw(grid, 3, shape);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The pattern is kept as a row digit then a column digit per cell in drawing order: {0,0}
        // {1,0} {2,0} {2,1} becomes 00 10 20 21, that is 00102021.
        assertEquals("00102021", new String(result.getCharArrayExtra(PatternLockLayout.EXTRA_PATTERN)));
        assertEquals("00102021", new String(PatternStorage.getPattern(app)));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_apps_layout).getVisibility());
        // The lock type is checked only after the main screen has received the result.
        assertEquals(LockServices.LOCK_TYPE_PATTERN, StringPrefs.getString(app, LockServices.KEY_LOCK_TYPE, null));
    }

    @Test
    public void job2_lockSaved_asksForPinFirst() {
        // A stored hash makes the main screen ask for that PIN before showing either layout.
        StringPrefs.putString(app, "keyPassword", PassHasher.hash("2580"));
        MainLockActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.lock_apps_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lock_choose_layout).getVisibility());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The stored value travels in extra_password, and with it the PIN screen opens in enter
        // mode.
        assertTrue(request.intent.hasExtra("extra_password"));

        PassLockActivity pin = Robolectric.buildActivity(PassLockActivity.class, request.intent).setup().get();
        View root = pin.findViewById(android.R.id.content);
        assertEquals(pin.getString(R.string.enter_password), text(root, R.id.textWarning));
        type(root, "2580");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

        // Null data is passed: on this path the main screen needs only RESULT_OK to show the app
        // list.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_apps_layout).getVisibility());
    }

    @Test
    public void job3_checkboxSelectsApp_switchRunsLockService() {
        // One launcher activity labelled Chat, registered under the MAIN and LAUNCHER intent,
        // becomes the list's only app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "com.example.chat.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.chat";
        info.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        StringPrefs.putString(app, "keyPassword", PassHasher.hash("2580"));
        MainLockActivity main = startMain();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Skips the PIN screen by handing RESULT_OK straight to the main screen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Gives the list time to be filled and laid out so its first child is the Chat row.
        idle(100);

        RecyclerView list = (RecyclerView) main.findViewById(R.id.lock_app_list);
        View row = list.getChildAt(0);
        assertEquals("Chat", text(row, R.id.name));
        CheckBox check = (CheckBox) row.findViewById(R.id.check);
        check.performClick();
        // Selection is kept by package name in the shared AppSelectionManager, and a second click
        // takes it back off.
        assertTrue(AppSelectionManager.getInstance(app).isSelected("com.example.chat"));
        check.performClick();
        assertFalse(AppSelectionManager.getInstance(app).isSelected("com.example.chat"));

        View lockSwitch = main.findViewById(R.id.lock_switch);
        lockSwitch.performClick();
        // The switch both stores enableService and starts or stops LockServices; each getNext call
        // takes one entry off the shadow's queue.
        assertTrue(BoolPrefs.getBoolean(app, "enableService", false));
        assertEquals(LockServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        lockSwitch.performClick();
        assertFalse(BoolPrefs.getBoolean(app, "enableService", true));
        assertEquals(LockServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The app's process starts the service again only while the switch is stored on.
        app.onCreate();
        // The earlier start was already taken off the queue, so null means this onCreate started
        // nothing while the switch is stored off.
        assertNull(shadowOf(app).getNextStartedService());
        BoolPrefs.putBoolean(app, "enableService", true);
        app.onCreate();
        assertEquals(LockServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A usage event a millisecond old (queries end before "now"), then one service check. */
    private void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A MOVE_TO_FOREGROUND for this package becomes the latest usage event the service can
        // read.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(600);
    }

    private List<View> lockWindows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps each view added and not yet removed, so the list's size is the number
        // of open lock windows.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void job4_lockedAppInFront_showsPinWindow_wrongWarns_rightUnlocksUntilItLeaves() {
        // Overlay drawing is allowed so the service can add its window; the PIN hash, the selected
        // chat app and a started service make up the lock setup.
        ShadowSettings.setCanDrawOverlays(true);
        StringPrefs.putString(app, "keyPassword", PassHasher.hash("2580"));
        ModelApp chat = new ModelApp();
        chat.setPackageName("com.example.chat");
        AppSelectionManager.getInstance(app).add(chat);
        ServiceController<LockServices> service = Robolectric.buildService(LockServices.class).create().startCommand(0, 1);

        bringToFront("com.example.chat");
        assertEquals(1, lockWindows().size());
        View lock = lockWindows().get(0);
        // With no lock type stored the window is the PIN view.
        assertTrue(lock instanceof PassLockView);
        type(lock, "1111");
        // A wrong PIN only warns; the window stays.
        assertEquals(app.getString(R.string.wrong_pass), text(lock, R.id.textWarning));
        assertEquals(1, lockWindows().size());
        type(lock, "2580");
        assertTrue(lockWindows().isEmpty());
        // Another check with chat still the latest event brings no window back: an unlocked app
        // stays open while it stays in front.
        idle(600);
        assertTrue("stays unlocked while in front", lockWindows().isEmpty());

        // Another package coming to front ends the unlock, so chat's return locks it again.
        bringToFront("com.example.launcher");
        bringToFront("com.example.chat");
        assertEquals(1, lockWindows().size());
        // The lock window's OK button sends the user to the home screen and closes the window.
        lockWindows().get(0).findViewById(R.id.buttonOK).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(lockWindows().isEmpty());
        service.destroy();
    }

    @Test
    public void job4_patternLock_windowClosesOnRightPattern() {
        ShadowSettings.setCanDrawOverlays(true);
        StringPrefs.putString(app, LockServices.KEY_LOCK_TYPE, LockServices.LOCK_TYPE_PATTERN);
        // The pattern lock type with stored pattern 00010211, that is cells {0,0} {0,1} {0,2}
        // {1,1} as row and column digits.
        PatternStorage.setPattern(app, "00010211".toCharArray());
        ModelApp chat = new ModelApp();
        chat.setPackageName("com.example.chat");
        AppSelectionManager.getInstance(app).add(chat);
        ServiceController<LockServices> service = Robolectric.buildService(LockServices.class).create().startCommand(0, 1);

        bringToFront("com.example.chat");
        PatternLockLayout lock = (PatternLockLayout) lockWindows().get(0);
        // The window is given a size by hand so its grid has a width for draw to divide by 3.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 600);
        // Bottom row right to left, then up: not the stored pattern, so the try-again message
        // shows and the window stays.
        draw(lock.patternView, 3, new int[]{2, 2}, new int[]{2, 1}, new int[]{2, 0}, new int[]{1, 0});
        assertEquals(app.getString(R.string.alp_msg_try_again), text(lock, R.id.alp_textview_info));
        assertEquals(1, lockWindows().size());
        // The stored cells in their stored order close the window.
        draw(lock.patternView, 3, new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2}, new int[]{1, 1});
        assertTrue(lockWindows().isEmpty());
        service.destroy();
    }
}
