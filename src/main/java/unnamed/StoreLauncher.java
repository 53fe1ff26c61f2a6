package unnamed;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixredor.security.antivirus.receiver.SecurityDeviceAdminReceiver;

/**
 * Intents that leave the app: its settings page, the store, and the device admin screens.
 */
public final class StoreLauncher {
    public static final String MARKET_DETAILS = "market://details?id=";
    public static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    private StoreLauncher() {
    }

    /**
     * Opens this app's page in the system settings, where its permissions can be granted.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Opens the package's store page in the store app, or on the web when no store app is there.
     */
    public static void openStore(Context context, String packageName) {
        startWithFallback(context, Uri.parse(MARKET_DETAILS + packageName),
                Uri.parse(WEB_DETAILS + packageName));
    }

    /**
     * Starts a view of the first uri, or of the second when nothing handles the first.
     */
    static void startWithFallback(Context context, Uri uri, Uri fallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, fallback);
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    /**
     * The security settings, where an active device admin is managed.
     */
    public static Intent openAccessSettings(Context context) {
        return new Intent(Settings.ACTION_SECURITY_SETTINGS);
    }

    /**
     * Asks the user to make SecurityDeviceAdminReceiver a device admin.
     */
    public static Intent requestAdminAccess(Context context) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                new ComponentName(context, SecurityDeviceAdminReceiver.class));
        return intent;
    }
}
