/*
 * Receives each config load outcome: chosen server entry, success flag and reason code.
 */
package com.qihoo.pushsdk.config;

public interface ConfigResultListener
{
	public void onConfigResult(DispatchConfig dispatchConfig, PushConfig pushConfig, boolean isSuccess, int reason, boolean forceRetry);
}
