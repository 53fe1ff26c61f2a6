package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Browse history switch: clears the browsing data this app can reach, that of its own web views
 * (cookies and web storage). Other browsers' history is out of reach since Android 6. The web
 * view classes called here may be used from any thread.
 */
public class PrivacyCleanTask implements Runnable {
    private final Context context;

    public PrivacyCleanTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
        WebStorage.getInstance().deleteAllData();
    }
}
