package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Small jobs shared by the screens: the last scan's threat count, stored objects, store and share
 * intents, and the unknown-sources setting.
 */
public final class IntentUtils {
    /** The developer's name in the store. */
    public static final String DEVELOPER_NAME = "Ixredor";

    /**
     * The threats that the last scan found.
     */
    public static int virusCount = 0;

    private IntentUtils() {
    }

    /**
     * True once the package is no longer installed.
     */
    public static boolean isPackageResolved(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The directory of the app's own files.
     */
    public static String getDataDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Reads an object serialized in the data dir; null when the file is missing or unreadable.
     */
    public static Object readObject(Context context, String fileName) {
        File file = new File(getDataDir(context), fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Serializes the object into the data dir, replacing the file.
     */
    public static void writeObject(Context context, Object object, String fileName) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(getDataDir(context), fileName)));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        StoreLauncher.openStore(context, packageName);
    }

    /**
     * Resolved when installing from unknown sources is off.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUnknownAppProblemResolved(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0;
    }

    /**
     * Opens the security settings, where unknown sources are turned off.
     */
    public static void fixUnknownAppProblem(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shares the app's store link as plain text.
     */
    public static void shareStoreLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, StoreLauncher.WEB_DETAILS + context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the developer's page in the store app, or on the web.
     */
    public static void openDeveloperPage(Context context) {
        StoreLauncher.startWithFallback(context,
                Uri.parse("market://search?q=pub:" + DEVELOPER_NAME),
                Uri.parse("https://play.google.com/store/search?q=pub:" + DEVELOPER_NAME));
    }
}
