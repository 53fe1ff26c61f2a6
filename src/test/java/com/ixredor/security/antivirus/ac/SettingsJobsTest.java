/*
 * Robolectric tests for the settings, about and language screens, and for a saved language being
 * applied to the next screen. The switch test sets two AppSettings values, checks that each of the
 * six switches shows its stored value, clicks each one and checks that the stored value flipped.
 * Settings rows and the advanced-protection row are checked through the intents they start. The
 * update row is checked through the dialog it opens. The default locale is restored after each
 * test, since saving and applying a language may change it.
 */
package com.ixredor.security.antivirus.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.more.PrivacyPolicyActivity;
import com.ixredor.security.antivirus.receiver.SecurityDeviceAdminReceiver;
import com.ixredor.security.antivirus.whitelist.WhiteListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import unnamed.AppSettings;
import unnamed.LocaleHelper;
import unnamed.StoreLauncher;

/** Issue 7's jobs 1-3 (settings, about, language) and the language rule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the instance is built; JUnit builds a new instance for each test.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    /** Clicks a view, then lets Butter Knife take clicks again. */
    private static void click(View view) {
        view.performClick();
        // Runs everything already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String language(Context context) {
        // The first locale of the context's configuration is the one that is in effect.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void job1_switchesShowAndSaveTheirValuesAndRowsOpenTheirScreens() {
        AppSettings settings = AppSettings.get(app);
        // Sets the first and fourth values opposite to each other, so the check below shows each
        // switch reads its own setting.
        settings.setRealTimeProtect(false);
        settings.setClipBoard(true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch[] switches = {screen.mSWRealTime, screen.swBrowseHistory, screen.swSearchHistory,
                screen.swClipBoard, screen.sw_risky_wifi, screen.sw_strage_wifi};
        boolean[] saved = {settings.isRealTimeProtect(), settings.isBrowseHistory(), settings.isSearchHistory(),
                settings.isClipBoard(), settings.isRiskyWifi(), settings.isStorageWifi()};
        for (int i = 0; i < switches.length; i++) {
            assertEquals("switch " + i, saved[i], switches[i].isChecked());
            // Clicking a switch toggles it, which must save the new value.
            switches[i].performClick();
        }
        boolean[] now = {settings.isRealTimeProtect(), settings.isBrowseHistory(), settings.isSearchHistory(),
                settings.isClipBoard(), settings.isRiskyWifi(), settings.isStorageWifi()};
        for (int i = 0; i < now.length; i++) {
            // Each stored value must now be the opposite of what it was before the clicks.
            assertEquals("saved " + i, !saved[i], now[i]);
        }

        int[] rows = {R.id.lbl_about, R.id.lbl_ignore_list, R.id.lbl_language, R.id.lbl_privacy_policy};
        Class<?>[] screens = {AboutActivity.class, WhiteListActivity.class, LanguageActivity.class,
                PrivacyPolicyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(screen.findViewById(rows[i]));
            // next() pops intents in order, so each row must start exactly its own screen.
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        click(screen.findViewById(R.id.lbl_update));
        // UpdateDialog opened from settings shows the settings text.
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.end_tips);
        assertEquals(app.getString(R.string.sub_update), tips.getText().toString());
    }

    @Test
    public void job1_advancedProtectionAsksForAdminThenOpensSecuritySettings() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        // No device admin is active by default, so the switch starts off.
        assertFalse(screen.swAdvanceProtect.isChecked());
        click(screen.findViewById(R.id.lbl_advance_protect));
        // filterEquals compares action, data, type, class, package and categories, but not extras.
        assertTrue(StoreLauncher.requestAdminAccess(screen).filterEquals(next()));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, SecurityDeviceAdminReceiver.class));
        // Pausing and resuming makes the screen read the admin state again.
        controller.pause().resume();
        assertTrue(screen.swAdvanceProtect.isChecked());
        click(screen.findViewById(R.id.lbl_advance_protect));
        assertTrue(StoreLauncher.openAccessSettings(screen).filterEquals(next()));
    }

    @Test
    public void job2_aboutShowsNameAndVersionAndUpCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("1.0"));
        // android.R.id.home is the up button in the action bar.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void job3_languageListMarksSavedOneAndTapAppliesSavesAndCloses() {
        LocaleHelper.saveLanguage(app, "de");
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = screen.mListView;
        // Fourteen languages are listed; the assertions place "de" at position 1 and "ja" at
        // position 5.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(R.drawable.ic_language_selected, markOf(list, 1));
        assertEquals(R.drawable.ic_language_unselected, markOf(list, 0));

        // A row built with no recycled view is clicked directly, so it must carry its own click
        // handling.
        list.getAdapter().getView(5, null, list).performClick();
        assertEquals("ja", LocaleHelper.getSavedLanguage(app));
        // The language must be applied to the screen's own resources, not only saved.
        assertEquals("ja", language(screen));
        assertTrue(screen.isFinishing());
    }

    private static int markOf(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The id of the drawable resource behind the row's selection mark.
        return shadowOf(((ImageView) row.findViewById(R.id.image_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void savedLanguageIsAppliedWhenTheNextScreenStarts() {
        // Saved before the screen is created, so it must be applied while the screen starts.
        LocaleHelper.saveLanguage(app, "vi");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("vi", language(screen));
    }
}
