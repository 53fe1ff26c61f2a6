package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds and deletes the cache files this app can reach: its own cache directories and the
 * external cache directory (Android/data/PACKAGE/cache) of every installed app, which other
 * apps can read and write only on devices before Android 11.
 */
public class JunkCleaner {
    /**
     * The files of the last scan. Used on the main thread only.
     */
    public static final List<JunkItem> junkItems = new ArrayList<>();

    /**
     * Replaces junkItems with the files found now.
     */
    public static void scan(Context context) {
        junkItems.clear();
        String ownPackage = context.getPackageName();
        for (File dir : getCacheDirs(context, ownPackage)) {
            collect(dir);
        }
        for (ApplicationInfo appInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (!ownPackage.equals(appInfo.packageName)) {
                for (File dir : getCacheDirs(context, appInfo.packageName)) {
                    collect(dir);
                }
            }
        }
    }

    /**
     * Deletes the files of the last scan.
     */
    public static void clean(Context context) {
        for (JunkItem item : junkItems) {
            item.getFile().delete();
        }
    }

    /**
     * Deletes what the package's cache directories hold, as far as this app can reach them.
     */
    public static void cleanPackage(Context context, String packageName) {
        for (File dir : getCacheDirs(context, packageName)) {
            deleteContents(dir);
        }
    }

    private static List<File> getCacheDirs(Context context, String packageName) {
        List<File> dirs = new ArrayList<>();
        if (packageName.equals(context.getPackageName())) {
            dirs.add(context.getCacheDir());
            File externalCache = context.getExternalCacheDir();
            if (externalCache != null) {
                dirs.add(externalCache);
            }
        } else {
            dirs.add(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache"));
        }
        return dirs;
    }

    private static void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else {
                junkItems.add(new JunkItem(file));
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
