/*
 * Rebuilds StackConfig objects from a Parcel for Android's Parcelable handling; the generic
 * createFromParcel and newArray delegate to typed helpers.
 */
package com.qihoo.pushsdk.config;

import android.os.Parcel;
import android.os.Parcelable;

final class StackConfigCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source)
	{
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newStackConfigArray(size);
	}
	
	public StackConfig[] newStackConfigArray(int size)
	{
		return new StackConfig[size];
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any mismatch shifts every
	 * later value. The result is a separate object, not the shared instance; setInstance copies
	 * such values into it.
	 */
	public StackConfig readFromParcel(Parcel source)
	{
		StackConfig cfg = new StackConfig();
		cfg.connectingTimeOut = source.readLong();
		cfg.pongTimeOut = source.readLong();
		cfg.bindAckTimeOut = source.readLong();
		cfg.unBindAckTimeOut = source.readLong();
		cfg.dispatcherConfigTimeOut = source.readLong();
		cfg.productName = source.readString();
		cfg.dispatcherUser = source.readString();
		cfg.dispatcherIPMaxRetry = source.readInt();
		
		cfg.wifiRemoteCheckTimeOut = source.readLong();
		cfg.wapRemoteCheckTimeOut = source.readLong();
		cfg.otherRemoteCheckTimeOut = source.readLong();
		cfg.firstRetryPendingTime = source.readLong();
		cfg.secondRetryPendingTime = source.readLong();
		cfg.moreRetryPendingTime = source.readLong();
		cfg.dispatcherFailedNextPending = source.readLong();
		return cfg;
	}

}
