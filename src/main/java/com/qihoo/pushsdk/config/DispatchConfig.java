/*
 * Holds one network's server list together with its last update time and retry count. The retry
 * count picks the backoff delay, and the update time drives expiry.
 */
package com.qihoo.pushsdk.config;

import android.os.SystemClock;

import com.qihoo.pushsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DispatchConfig {

	private int retryCount = 0;
	private long lastUpdateTime = 0;
	public List pushConfigList = new ArrayList();

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public synchronized void setPushConfigList(List configs) {
		this.pushConfigList = configs;
	}

	public synchronized boolean isPushConfigListEmpty() {
		return pushConfigList == null || pushConfigList.isEmpty();
	}

	/**
	 * Retry counts 0 and 1 give the first delay (2 * 1000 by default), 2 gives the second (10 *
	 * 1000), and 3 or more give the third (15 * 1000).
	 */
	public synchronized long getNextRetryPending() {
		LogUtils.debug("DispatchConfig", "getNextRetryPending");
		long l;
		if (retryCount == 2)
			l = StackConfig.getInstance().getSecondRetryPendingTime();
		else if (retryCount > 2)
			l = StackConfig.getInstance().getMoreRetryPendingTime();
		else
			l = StackConfig.getInstance().getFirstRetryPendingTime();
		return l;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	/**
	 * Compares elapsedRealtime since the last update against the dispatcher timeout (one day by
	 * default). When that is exceeded, it also clears the list as a side effect.
	 */
	public boolean isExpired() {
		boolean isExpired = false;
		if (SystemClock.elapsedRealtime() - this.lastUpdateTime > StackConfig.getInstance().getDispatcherConfigTimeOut()) {
			LogUtils.debug("DispatchConfig", "isExpries is true,and clear the pushconfig list");
			isExpired = true;
			pushConfigList.clear();
		}
		return isExpired;
	}
}
