/*
 * Holds the push stack's timeouts, retry limits and dispatcher request values as one process-wide
 * instance. The shown classes call getInstance at each use, so a setInstance call takes effect for
 * their later reads. It is Parcelable: writeToParcel and StackConfigCreator.readFromParcel move
 * every field in the same fixed order, so a whole configuration can pass through an Android
 * Parcel.
 */
package com.qihoo.pushsdk.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 协议栈的配置参数，默认值可用
 * 
 */
public class StackConfig implements Parcelable {
	
	/**
	 * Lazily created shared instance; setInstance replaces it with a new object instead of
	 * changing the old one.
	 */
	private static StackConfig instance;
	/**
	 * Parcelable requires a public static CREATOR; StackConfigCreator rebuilds instances from a
	 * Parcel.
	 */
	public static final Creator CREATOR = new StackConfigCreator();

	
	/**
	 * Package-private: outside this package, instances come from getInstance or the CREATOR.
	 */
	StackConfig() {
	}

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance, which
	 * starts with the defaults below.
	 */
	public synchronized static StackConfig getInstance(){
		if(instance==null){
			instance = new StackConfig();
		}
		return instance;
	}
	
	/**
	 * Copies each field of cfg into a fresh object, so later changes to cfg do not reach the
	 * shared instance. A null argument leaves the current instance in place. Code still holding
	 * the previous instance keeps its old values.
	 */
	public synchronized static void setInstance(StackConfig cfg){
		if(cfg!=null){
			instance = new StackConfig();
			instance.connectingTimeOut = cfg.getConnectingTimeOut();
			instance.pongTimeOut = cfg.getPongTimeOut();
			instance.bindAckTimeOut = cfg.getBindAckTimeOut();
			instance.unBindAckTimeOut = cfg.getUnBindAckTimeOut();
			instance.dispatcherConfigTimeOut = cfg.getDispatcherConfigTimeOut();
			instance.productName = cfg.getProductName();
			instance.dispatcherUser = cfg.getDispatcherUser();
			instance.dispatcherIPMaxRetry = cfg.getDispatcherIPMaxRetry();
			instance.wifiRemoteCheckTimeOut = cfg.getWifiRemoteCheckTimeOut();
			instance.wapRemoteCheckTimeOut = cfg.getWapRemoteCheckTimeOut();
			instance.otherRemoteCheckTimeOut = cfg.getOtherRemoteCheckTimeOut();
			instance.firstRetryPendingTime = cfg.getFirstRetryPendingTime();
			instance.secondRetryPendingTime = cfg.getSecondRetryPendingTime();
			instance.moreRetryPendingTime = cfg.getMoreRetryPendingTime();
			instance.dispatcherFailedNextPending = cfg.getDispatcherFailedNextPending();
		}
	}
	
	/**
	 * 选择连接IP的超时时间
	 */
	long connectingTimeOut = 15 * 1000;

	/**
	 * 心跳超时时间
	 */
	long pongTimeOut = 15 * 1000;
	
	/**
	 * BindAck预期超时时间
	 */
	long bindAckTimeOut = 15 * 1000;
	/**
	 * unBindAck预期超时时间
	 */
	long unBindAckTimeOut = 15 * 1000;

	
	/**
	 * 分发的配置过期时间
	 */
	long dispatcherConfigTimeOut = 24 * 60 * 60 * 1000;
	
	/**
	 * 产品名称，分发获取IP地址时需要
	 */
	String productName = "";
	
	/**
	 * 分发获取IP地址时使用的用户
	 */
	String dispatcherUser = "";
	
	/**
	 * 获取ip的最大重试次数
	 */
	int dispatcherIPMaxRetry = 3;
	
	/**
	 * wifi环境重测机制超时时间
	 */
	long wifiRemoteCheckTimeOut = 5 * 60 * 1000;
	
	/**
	 * wap环境重测机制超时时间
	 */
	long wapRemoteCheckTimeOut = 1 * 60 * 1000;
	
	/**
	 * 其他环境重测机制超时时间
	 */
	long otherRemoteCheckTimeOut = 3 * 60 * 1000;
	
	/**
	 * Backoff delays chosen by DispatchConfig.getNextRetryPending: the first for retry counts
	 * below 2, the second for exactly 2, and the last for any count above 2.
	 */
	long firstRetryPendingTime = 2 * 1000;
	long secondRetryPendingTime = 10 * 1000;
	long moreRetryPendingTime = 15 * 1000;
	
	/**
	 * 当无法获取IP列表时的下次通知间隔
	 */
	long dispatcherFailedNextPending = 5 * 1000;
	
	/**
	 * productName is the only field with a public setter. It is sent as product in every dispatch
	 * request, even when empty.
	 */
	public void setProductName(String productName){
		this.productName = productName;
	}
	
	public long getConnectingTimeOut() {
		return connectingTimeOut;
	}

	public long getPongTimeOut() {
		return pongTimeOut;
	}

	public long getBindAckTimeOut() {
		return bindAckTimeOut;
	}

	/**
	 * Nothing written holds a file descriptor, so no content flags are set.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public long getUnBindAckTimeOut() {
		return unBindAckTimeOut;
	}

	/**
	 * DispatchConfig.isExpired compares this against SystemClock.elapsedRealtime differences, so
	 * it is in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, one day.
	 */
	public long getDispatcherConfigTimeOut() {
		return dispatcherConfigTimeOut;
	}

	public String getProductName(){
		return productName;
	}
	
	/**
	 * ConfigDispatcher uses this both as a modulus and as a threshold. With 3, retry counts 3, 6
	 * and so on send retry=1, and counts above 3 clear the cached list.
	 */
	public int getDispatcherIPMaxRetry() {
		return dispatcherIPMaxRetry;
	}
	
	public long getWifiRemoteCheckTimeOut(){
		return wifiRemoteCheckTimeOut;
	}
	
	public long getWapRemoteCheckTimeOut(){
		return wapRemoteCheckTimeOut;
	}
	
	public long getOtherRemoteCheckTimeOut(){
		return otherRemoteCheckTimeOut;
	}
	
	public long getFirstRetryPendingTime()
	{
		return firstRetryPendingTime;
	}
	
	public long getSecondRetryPendingTime()
	{
		return secondRetryPendingTime;
	}
	
	public long getMoreRetryPendingTime()
	{
		return moreRetryPendingTime;
	}
	
	public long getDispatcherFailedNextPending()
	{
		return dispatcherFailedNextPending;
	}
	
	public String getDispatcherUser(){
		return dispatcherUser;
	}

	/**
	 * Multi-line dump of every field, one 'name:value' per line between begin and end markers, for
	 * logging.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String connectingTimeOutInfo = "connectingTimeOut:" + connectingTimeOut
				+ "\n";
		String pongTimeOutInfo = "pongTimeOut:" + pongTimeOut + "\n";
		String bindAckTimeOutInfo = "bindAckTimeOut:" + bindAckTimeOut + "\n";
		String unBindAckTimeOutInfo = "unBindAckTimeOut:" + unBindAckTimeOut
				+ "\n";
		String dispatcherConfigTimeOutInfo = "dispatcherConfigTimeOut:"
				+ dispatcherConfigTimeOut + "\n";
		String productNameInfo = "productName:" + productName + "\n";
		String dispatcherUserInfo = "dispatcherUser:" + dispatcherUser + "\n";
		String dispatcherIPMaxRetryInfo = "dispatcherIPMaxRetry:" + dispatcherIPMaxRetry + "\n"; 
		String wifiRemoteCheckTimeOutInfo = "wifiRemoteCheckTimeOut:" + wifiRemoteCheckTimeOut + "\n";
		String wapRemoteCheckTimeOutInfo = "wapRemoteCheckTimeOut:" + wapRemoteCheckTimeOut + "\n";
		String otherRemoteCheckTimeOutInfo = "otherRemoteCheckTimeOut:" + otherRemoteCheckTimeOut + "\n";
		String firstRetryPendingTimeInfo = "firsttRetryPendingTime:" + firstRetryPendingTime + "\n";
		String secondRetryPendingTimeInfo = "secondRetryPendingTime:" + secondRetryPendingTime + "\n";
		String moreRetryPendingTimeInfo = "moreRetryPendingTime:" + moreRetryPendingTime +"\n";
		String dispatcherFailedNextPendingInfo = "mDispatcherFailedNextPending:" + dispatcherFailedNextPending +"\n";
		sb.append("\n[====== Push StackConfig print begin ======]\n")
				.append(connectingTimeOutInfo).append(pongTimeOutInfo)
				.append(bindAckTimeOutInfo).append(unBindAckTimeOutInfo)
				.append(dispatcherConfigTimeOutInfo).append(productNameInfo)
				.append(dispatcherUserInfo)
				.append(dispatcherIPMaxRetryInfo)
				.append(wifiRemoteCheckTimeOutInfo)
				.append(wapRemoteCheckTimeOutInfo)
				.append(otherRemoteCheckTimeOutInfo)
				.append(firstRetryPendingTimeInfo)
				.append(secondRetryPendingTimeInfo)
				.append(moreRetryPendingTimeInfo)
				.append(dispatcherFailedNextPendingInfo)
				.append("[====== Push StackConfig print end ======]\n");
		return sb.toString();
	}


	/**
	 * The write order must match StackConfigCreator.readFromParcel exactly: five longs, two
	 * strings, one int, then seven longs. Adding a field means changing both methods.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(connectingTimeOut);
		out.writeLong(pongTimeOut);
		out.writeLong(bindAckTimeOut);
		out.writeLong(unBindAckTimeOut);
		out.writeLong(dispatcherConfigTimeOut);
		out.writeString(productName);
		out.writeString(dispatcherUser);
		out.writeInt(dispatcherIPMaxRetry);
		
		out.writeLong(wifiRemoteCheckTimeOut);
		out.writeLong(wapRemoteCheckTimeOut);
		out.writeLong(otherRemoteCheckTimeOut);
		out.writeLong(firstRetryPendingTime);
		out.writeLong(secondRetryPendingTime);
		out.writeLong(moreRetryPendingTime);
		out.writeLong(dispatcherFailedNextPending);
	}
}
