/*
 * Carries one installed app's display data for AppAdapter. The package name is the key into the
 * selection manager, and a null icon makes the adapter load one from the package name, appInfo and
 * resolveInfo. Setters fill the fields, and several fields are also public and can be written
 * directly.
 */
package com.ixredor.security.antivirus.lock.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ModelApp implements Parcelable {

    public String packageName;
    public String name;
    private String summary;
    /**
     * Separate from selected: checked is private behind setChecked and isChecked, while selected
     * is public with only a setter.
     */
    private boolean checked;
    public boolean selected;
    /**
     * Null until setIcon is called; AppAdapter tests it to choose between showing it directly and
     * asking its icon loader.
     */
    public Drawable icon;
    private ApplicationInfo appInfo;
    private ResolveInfo resolveInfo;
    public long timestamp;

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;

    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSummary() {
        return summary;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return checked;
    }
}
