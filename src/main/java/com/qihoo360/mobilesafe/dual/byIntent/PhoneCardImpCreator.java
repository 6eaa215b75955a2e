/*
 * Rebuilds PhoneCardImp objects from Parcels for its CREATOR through the Parcel constructor.
 */
package com.qihoo360.mobilesafe.dual.byIntent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of BaseDualTelephonyByIntentImp.PhoneCardImp.
 */
final class PhoneCardImpCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return new BaseDualTelephonyByIntentImp.PhoneCardImp(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    // The typed array starts with every slot null.
    return new BaseDualTelephonyByIntentImp.PhoneCardImp[size];
  }
}
