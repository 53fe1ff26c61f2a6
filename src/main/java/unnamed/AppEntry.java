/*
 * Pairs a package name with a display label and an icon; two entries are equal when both package
 * name and label match, and the icon plays no part.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppEntry {
    private Drawable icon;
    private String label;
    private String packageName;

    public AppEntry(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean equals(Object obj) {
        // instanceof is false for null, so null and other types are unequal without reaching the
        // cast.
        if (!(obj instanceof AppEntry)) {
            return false;
        }
        AppEntry other = (AppEntry) obj;
        if (this.packageName.equals(other.getPackageName()) && this.label.equals(other.getLabel())) {
            return true;
        }
        return false;
    }
}
