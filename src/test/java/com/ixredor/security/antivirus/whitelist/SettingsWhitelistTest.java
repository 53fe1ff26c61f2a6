/*
 * Tests the ignore-list screens against packages installed into Robolectric's package manager and
 * against the WhitelistManager singleton. WhiteListActivity lists the whitelisted apps, each with
 * a button that removes it, and its menu starts AddAppActivity. That screen offers apps that are
 * not yet whitelisted and adds the one tapped. Stopping the add screen starts MonitorShieldService
 * with an update action, and resuming the list screen reloads its rows. The loading tasks are made
 * to run inline, so a test only has to idle the main looper before it reads a list.
 */
package com.ixredor.security.antivirus.whitelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.service.MonitorShieldService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.WhitelistManager;

/** Issue 7's job 4 (ignore list) and the rule of which apps AddAppActivity offers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWhitelistTest {
    /**
     * Robolectric's application, whose package manager holds the apps installed by install.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // The list loading tasks run on the calling thread; their results post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * nonLocalizedLabel is the label that the rows display without any string resource.
     * FLAG_SYSTEM marks the app as a system app, which the add screen filters out.
     */
    private void install(String packageName, String label, boolean system) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.nonLocalizedLabel = label;
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pkg);
    }

    private static List<String> labels(ListView list) {
        // The looper is idled first so that the load results posted to it reach the adapter before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convertView makes the adapter build a new row for each position.
            View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    private static void tapButton(ListView list, int position) {
        // Clicks the button in a new row for that position, so it relies on getView attaching the
        // click handler to every row it builds.
        list.getAdapter().getView(position, null, list).findViewById(R.id.iv_add).performClick();
    }

    @Test
    public void job4_ignoreListRemovesAddsAndReloadsOnReturn() {
        install("com.example.kept", "Kept", false);
        install("com.example.notes", "notes", false);
        WhitelistManager.getInstance().add("com.example.kept");
        ActivityController<WhiteListActivity> listController = Robolectric.buildActivity(WhiteListActivity.class).setup();
        WhiteListActivity screen = listController.get();
        // Only the whitelisted app is listed, even though both apps are installed.
        assertEquals(Arrays.asList("Kept"), labels(screen.mListView));
        tapButton(screen.mListView, 0);
        // Tapping the only row removes its package from the whitelist and leaves the list empty,
        // which shows the empty-list text.
        assertEquals(Arrays.asList(), WhitelistManager.getInstance().getPackages());
        assertEquals(View.VISIBLE, screen.mTextView.getVisibility());

        shadowOf(screen).clickMenuItem(R.id.action_open);
        // The menu item only records the intent. The test then builds the add screen from that
        // intent itself.
        Intent open = shadowOf(app).getNextStartedActivity();
        // The list screen is paused here so that its later resume goes through the reload path.
        listController.pause();
        ActivityController<AddAppActivity> addController = Robolectric.buildActivity(AddAppActivity.class, open).setup();
        AddAppActivity add = addController.get();
        // Kept is offered again once it has been removed from the whitelist.
        assertEquals(Arrays.asList("Kept", "notes"), labels(add.mListView));
        // Position 1 is notes; adding it whitelists the package and drops its row from the add
        // list.
        tapButton(add.mListView, 1);
        assertEquals(Arrays.asList("com.example.notes"), WhitelistManager.getInstance().getPackages());
        assertEquals(Arrays.asList("Kept"), labels(add.mListView));

        addController.pause().stop();
        // Stopping the add screen is what starts the service, with the update-data action.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(MonitorShieldService.class.getName(), update.getComponent().getClassName());
        assertEquals("com.ixredor.security.antivirus.ACTION_UPDATE_DATA", update.getAction());
        listController.resume();
        // After resume the list shows notes and no longer shows Kept, so the reload read the
        // whitelist again.
        assertEquals(Arrays.asList("notes"), labels(screen.mListView));
        assertEquals(View.GONE, screen.mTextView.getVisibility());
    }

    @Test
    public void ignoreListKeepsTheAppsWhitelistedAfterAnUninstalledOne() {
        install("com.example.kept", "Kept", false);
        // The missing package is whitelisted before the installed one, so the list has to skip it
        // and still go on to show Kept.
        WhitelistManager.getInstance().add("com.example.gone");
        WhitelistManager.getInstance().add("com.example.kept");
        WhiteListActivity screen = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        assertEquals(Arrays.asList("Kept"), labels(screen.mListView));
    }

    @Test
    public void addListLeavesOutSystemSafeAndWhitelistedAppsAndSortsByLabel() {
        install("com.example.zoom", "Zoom", false);
        install("com.example.sys", "Sys", true);
        install("com.whatsapp", "WhatsApp", false);
        install("com.example.listed", "Listed", false);
        install("com.example.apple", "apple", false);
        install("com.example.maps", "Maps", false);
        WhitelistManager.getInstance().add("com.example.listed");
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        // System and whitelisted apps are left out, and so is one more package. apple comes before
        // Maps, which shows that the order ignores letter case.
        assertEquals(Arrays.asList("apple", "Maps", "Zoom"), labels(add.mListView));
    }
}
