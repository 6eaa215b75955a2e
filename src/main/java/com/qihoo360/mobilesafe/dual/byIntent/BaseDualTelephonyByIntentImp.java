package com.qihoo360.mobilesafe.dual.byIntent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dual-SIM access by intent; here only its phone card, which crosses processes in a Parcel.
 */
public class BaseDualTelephonyByIntentImp
{
  /**
   * Parcelable wrapper for a card's index and number; fields are final, so they are set only from a
   * Parcel.
   */
  public static class PhoneCardImp
    extends com.qihoo360.mobilesafe.dual.a.PhoneCard
    implements Parcelable
  {
    public static final Parcelable.Creator CREATOR = new PhoneCardImpCreator();
    private final int index;
    private final String number;
  
    /**
     * Reads in the same order writeToParcel writes; changing either order garbles every card passed
     * between processes.
     */
    public PhoneCardImp(Parcel parcel)
    {
      this.index = parcel.readInt();
      this.number = parcel.readString();
    }
  
    @Override
    public int describeContents()
    {
      return 0;
    }
  
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeInt(this.index);
      parcel.writeString(this.number);
    }
  }
}
