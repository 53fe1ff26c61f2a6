/*
 * Describes one theme entry for display: position, id, file path, text, a preview drawable, a
 * colour and several flags. Only six of its fields cross a Parcel: position, path, description,
 * downloaded, premium and enabled. A copy rebuilt from a Parcel therefore has priority -1, themeId
 * 0, a null name and preview, color 0, and hidden and applied false, whatever the source held.
 */
package com.ixredor.security.antivirus.lock.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ModelTheme implements Parcelable {

    /**
     * -1 is the value until setPriority is called; it is not carried in the Parcel, so copies
     * reset to it.
     */
    private int priority = -1;

    private int position;
    private long themeId;
    private String path;
    private String name;
    private String description;
    private Drawable preview;
    private int color;
    private boolean enabled;
    private boolean hidden = false;
    private boolean downloaded = false;
    private boolean premium = false;
    private boolean applied = false;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setPreview(Drawable preview) {
        this.preview = preview;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public int getPosition() {
        return position;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Drawable getPreview() {
        return preview;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getName() {
        return name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getThemeId() {
        return themeId;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPremium() {
        return premium;
    }

    public ModelTheme() {

    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads position, path and description, then the downloaded, premium and enabled bytes, the
     * same order writeToParcel uses; changing one side without the other misreads every later
     * value.
     */
    public ModelTheme(Parcel in) {

        this.position = in.readInt();
        this.path = in.readString();
        this.description = in.readString();
        this.downloaded = in.readByte() != 0;
        this.premium = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.position);
        dest.writeString(this.path);
        dest.writeString(this.description);
        // Each flag is one byte, 1 for true; the reader turns any nonzero byte into true.
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.premium ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses this static CREATOR to rebuild themes through the Parcel constructor and to
     * allocate arrays of the requested size.
     */
    public static final Creator<ModelTheme> CREATOR = new Creator<ModelTheme>() {
        @Override
        public ModelTheme createFromParcel(Parcel source) {
            return new ModelTheme(source);
        }

        @Override
        public ModelTheme[] newArray(int size) {
            return new ModelTheme[size];
        }
    };
}
