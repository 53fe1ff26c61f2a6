/*
 * Holds a place (coordinates, accuracy, address, name and two flags) that can be passed between
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the same seven
 * fields in the same order, because a Parcel is read back by position.
 */
package com.ixredor.security.antivirus.lock.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelLocation implements Parcelable {

    private int accuracy;
    private double latitude;
    private double longitude;
    private String address;
    private String name;
    private boolean enabled = false;
    /**
     * There is no setter here, so outside a Parcel round trip it keeps this false default.
     */
    private boolean active = false;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ModelLocation() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.accuracy);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.name);
        // Each flag travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    public ModelLocation(Parcel in) {
        this.accuracy = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.name = in.readString();
        this.enabled = in.readByte() != 0;
        this.active = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, either one at a time through the
     * Parcel constructor or as arrays of the requested size.
     */
    public static final Parcelable.Creator<ModelLocation> CREATOR = new Parcelable.Creator<ModelLocation>() {
        @Override
        public ModelLocation createFromParcel(Parcel source) {
            return new ModelLocation(source);
        }

        @Override
        public ModelLocation[] newArray(int size) {
            return new ModelLocation[size];
        }
    };
}
