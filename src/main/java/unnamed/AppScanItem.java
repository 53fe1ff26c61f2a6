package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app as the scan and whitelist lists show it: its label, package name and icon.
 */
public class AppScanItem {
    private String label;
    private String packageName;
    private Drawable icon;

    private AppScanItem(String label, String packageName, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
    }

    /**
     * Loads the icon from the package manager now, so lists built on a background thread show it
     * without further loading.
     */
    public static AppScanItem create(Context context, String label, String packageName, ApplicationInfo appInfo) {
        Drawable icon = appInfo.loadIcon(context.getPackageManager());
        return new AppScanItem(label, packageName, icon);
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
