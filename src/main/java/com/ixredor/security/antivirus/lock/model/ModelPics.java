/*
 * Describes one media item (timestamp, size, path, title, url, sort order, duration and three
 * flags). It is built either empty or from a Parcel and written back with writeToParcel. There are
 * no accessors, so only a Parcel fills its fields.
 */
package com.ixredor.security.antivirus.lock.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelPics implements Parcelable {

    private long timestamp;
    private long size;
    private String path;
    private String title;
    private String url;
    private int sortOrder;
    private long duration;
    private boolean locked;
    private boolean visible;
    private boolean selected;

    public ModelPics(){

    }
    /**
     * Reads the ten fields in exactly the order writeToParcel writes them; reordering or adding a
     * field on one side alone shifts every later value.
     */
    public ModelPics(Parcel in) {
        timestamp = in.readLong();
        size = in.readLong();
        path = in.readString();
        title = in.readString();
        url = in.readString();
        sortOrder = in.readInt();
        duration = in.readLong();
        locked = in.readByte() != 0;
        visible = in.readByte() != 0;
        selected = in.readByte()!=0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(sortOrder);
        dest.writeLong(duration);
        // Flags go out as single bytes, and any nonzero byte reads back as true.
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<ModelPics> CREATOR = new Creator<ModelPics>() {
        @Override
        public ModelPics createFromParcel(Parcel in) {
            return new ModelPics(in);
        }

        @Override
        public ModelPics[] newArray(int size) {
            return new ModelPics[size];
        }
    };
}
