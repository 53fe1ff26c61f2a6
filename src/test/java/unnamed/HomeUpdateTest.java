/*
 * Checks the update dialog from two entry points. For the home screen, a JDK HttpServer on a free
 * loopback port serves a version code at /version, and the update_url system property points the
 * check at it. The check reports from another thread, so the test polls, sleeping in real time and
 * moving the looper clock, until a dialog appears. The settings screen shows the dialog as soon as
 * its label is clicked, with no server involved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;
import com.ixredor.security.antivirus.ac.MainActivity;
import com.ixredor.security.antivirus.ac.SettingActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

/** UpdateDialog: the check that home starts against a local server, and the dialog from settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {
    private HttpServer server;

    /** Home animates without end (gift wobble, wave): frames run only as the clock moves. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The property is cleared so that a later test cannot reach a server this test has
        // stopped.
        System.clearProperty("update_url");
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Serves the newest version code at /version and names it in the update_url property. */
    private void serveVersion(final String code) throws IOException {
        // Port 0 picks any free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = code.getBytes("UTF-8");
                // The declared length matches the body exactly, so the client reads the whole code
                // and then sees the end.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
    }

    /** Waits up to 20 s for the dialog that the check's thread hands to the main thread. */
    private static Dialog awaitDialog() throws InterruptedException {
        // 200 rounds of 100 ms give the 20 s. The real sleep lets the check's thread run, and the
        // looper advance runs the work it posts.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeShowsUpdateWhenServerHasNewerVersion() throws Exception {
        // The body ends in a newline, so the check is exercised with a line-terminated value.
        serveVersion("2\n");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = awaitDialog();
        assertNotNull(dialog);
        // The update button has to start a store intent whose data ends with the app's package id.
        dialog.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(store.toString(), store.getData().toString().endsWith("id=com.ixredor.security.antivirus"));
    }

    @Test
    public void settingsShowsUpdateAtOnce() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.lbl_update).performClick();
        // Lets Butter Knife take clicks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The click shows the dialog straight away, so the latest dialog is the update one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sub_update),
                ((TextView) dialog.findViewById(R.id.end_tips)).getText().toString());
    }
}
