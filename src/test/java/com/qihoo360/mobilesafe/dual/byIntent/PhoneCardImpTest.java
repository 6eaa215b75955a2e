/*
 * Builds a PhoneCardImp through its CREATOR from an int index and a string number. It then checks
 * that both values survive writeParcelable and readParcelable, which store the class name and
 * rebuild it with the given class loader.
 */
package com.qihoo360.mobilesafe.dual.byIntent;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneCardImpTest {

    @Test
    public void cardKeepsIndexAndNumberThroughAParcel() {
        Parcel source = Parcel.obtain();
        source.writeInt(1);
        source.writeString("13800138000");
        source.setDataPosition(0);
        Parcelable card = (Parcelable) BaseDualTelephonyByIntentImp.PhoneCardImp.CREATOR.createFromParcel(source);

        Parcel across = Parcel.obtain();
        across.writeParcelable(card, 0);
        across.setDataPosition(0);
        // The test class's loader is the one that can load the card class.
        Parcelable received = across.readParcelable(getClass().getClassLoader());

        Parcel out = Parcel.obtain();
        received.writeToParcel(out, 0);
        out.setDataPosition(0);
        assertEquals(1, out.readInt());
        assertEquals("13800138000", out.readString());
    }
}
