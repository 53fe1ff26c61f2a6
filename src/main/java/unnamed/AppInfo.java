/*
 * Holds one installed app's details for a list: a code and package name fixed at construction,
 * plus a name, icon, size and checked flag set afterwards.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private boolean checked;
    private int code;
    private String name;
    private String packageName;
    private long size;

    /**
     * Name and icon stay null, size stays 0 and checked stays false until their setters run.
     */
    public AppInfo(int code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return this.size;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Checked apps get their cache cleaned by the optimization.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
