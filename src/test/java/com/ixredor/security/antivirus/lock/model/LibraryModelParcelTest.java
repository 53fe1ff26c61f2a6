/*
 * Checks that ModelLocation, ModelPics and ModelTheme come back from a Parcel. roundTrip writes a
 * model, reads it through its CREATOR, requires the read to consume every written byte, and
 * requires the copy to write the same bytes, so read and write orders must match. ModelPics is
 * read from a parcel filled by hand in the order its CREATOR reads, and its rewrite must reproduce
 * that parcel. For ModelTheme, written fields survive while themeId comes back as zero.
 */
package com.ixredor.security.antivirus.lock.model;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock models come back from a parcel with the fields each one writes. */
@RunWith(RobolectricTestRunner.class)
public class LibraryModelParcelTest {

    /** Writes p, reads it back through creator, and checks the copy writes the same bytes. */
    private static <T extends Parcelable> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] written = parcel.marshall();
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Position equal to size means the CREATOR read exactly as much as writeToParcel wrote.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);
        assertArrayEquals(written, again.marshall());
        return copy;
    }

    @Test
    public void modelsRoundTripTheirParcelledFields() {
        ModelLocation location = new ModelLocation();
        location.setAccuracy(12);
        location.setLatitude(48.85);
        location.setName("Home");
        location.setEnabled(true);
        roundTrip(location, ModelLocation.CREATOR);

        // Two longs, three strings with a null third, an int, a long and three bytes, in the order
        // ModelPics reads them; the null checks that a missing string survives.
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(111L);
        parcel.writeLong(222L);
        parcel.writeString("/p");
        parcel.writeString("t");
        parcel.writeString(null);
        parcel.writeInt(3);
        parcel.writeLong(4000L);
        parcel.writeByte((byte) 1);
        parcel.writeByte((byte) 0);
        parcel.writeByte((byte) 1);
        parcel.setDataPosition(0);
        Parcel out = Parcel.obtain();
        ModelPics.CREATOR.createFromParcel(parcel).writeToParcel(out, 0);
        assertArrayEquals(parcel.marshall(), out.marshall());

        ModelTheme theme = new ModelTheme();
        theme.setPosition(2);
        theme.setPath("/themes/blue");
        theme.setDescription("Blue");
        theme.setPremium(true);
        theme.setThemeId(9L);
        ModelTheme copy = roundTrip(theme, ModelTheme.CREATOR);
        assertEquals("/themes/blue", copy.getPath());
        // enabled was never set, so it comes back false.
        assertTrue(copy.isPremium() && !copy.isEnabled());
        // themeId is not parcelled.
        assertEquals(0L, copy.getThemeId());
    }
}
