package unnamed;

import android.content.Context;
import android.webkit.WebViewDatabase;

/**
 * Search history switch: clears the typed traces this app can reach, those its own web views
 * keep: the words entered in forms and search fields (kept by web views before Android 8) and
 * the saved HTTP logins. The web view database may be used from any thread.
 */
public class TraceCleanTask implements Runnable {
    private final Context context;

    public TraceCleanTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        WebViewDatabase database = WebViewDatabase.getInstance(context);
        database.clearFormData();
        database.clearHttpAuthUsernamePassword();
    }
}
