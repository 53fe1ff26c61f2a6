/*
 * Offers an app update. When built outside settings while connected, it checks a remote version
 * number in the background and shows itself only when that number exceeds the installed one. When
 * built from settings, it runs no check, shows different text with yes/no buttons, and leaves
 * showing to the caller. Back and outside touches cannot cancel it; the update button opens the
 * app's Play Store page, and either button dismisses.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixredor.security.antivirus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog extends BaseDialog {
    private boolean fromSettings;
    /**
     * The no-argument Handler binds to the constructing thread's looper, which must exist, and
     * posts from the check thread run there.
     */
    private Handler handler = new Handler();

    public UpdateDialog(Context context, boolean fromSettingsActivity) {
        super(context);
        this.fromSettings = fromSettingsActivity;
        // The check starts from the constructor, so the dialog can appear without its owner ever
        // calling show.
        if (!fromSettingsActivity && ConnectivityUtils.isConnected(context)) {
            checkUpdate();
        }
    }

    /**
     * Reads the newest version code, a plain number, from the URL named by the system property
     * "update_url" or else the update_url string; with neither set there is no check. The request
     * runs on its own thread and the dialog is shown on the main thread when that number is above
     * the installed versionCode. Any failure is only logged.
     */
    private void checkUpdate() {
        String url = System.getProperty("update_url", getContext().getString(R.string.update_url));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    int latest = readVersionCode(url);
                    Context context = UpdateDialog.this.getContext();
                    // For example, a remote 42 against an installed 41 shows the dialog, while 41
                    // or less does nothing.
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (latest > installed) {
                        UpdateDialog.this.handler.post(new Runnable() {
                            public void run() {
                                UpdateDialog.this.show(false);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w("UpdateDialog", "update check failed", e);
                }
            }
        }).start();
    }

    private static int readVersionCode(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 10 seconds, throwing an exception that
        // checkUpdate logs.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                // Only the first line counts, trimmed of whitespace; an empty body makes readLine
                // return null and a non-number throws NumberFormatException, and both end in the
                // logged failure.
                return Integer.parseInt(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * With this false, only the dialog's buttons can close it.
     */
    protected boolean isCancelable() {
        return false;
    }

    protected View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        TextView textView = (TextView) contentView.findViewById(R.id.end_tips);
        Button updateButton = (Button) contentView.findViewById(R.id.btn_update);
        Button noButton = (Button) contentView.findViewById(R.id.update_no);
        // From settings, the text becomes sub_update and the buttons take the system yes/no
        // labels; otherwise the layout's own text stays.
        if (this.fromSettings) {
            textView.setText(R.string.sub_update);
            updateButton.setText(android.R.string.yes);
            noButton.setText(android.R.string.no);
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IntentUtils.openPlayStore(UpdateDialog.this.getContext(), UpdateDialog.this.getContext().getPackageName());
                UpdateDialog.this.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
            }
        });
        return contentView;
    }
}
