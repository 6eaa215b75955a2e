/*
 * Carries the dispatcher key and result listener from loadPushConfigure to the end of an HTTP
 * fetch, then turns the load outcome into the caller's final result.
 */
package com.qihoo.pushsdk.config;

import com.qihoo.pushsdk.utils.LogUtils;

class ConfigLoadCallback implements LoadFinishedListener {
	final ConfigDispatcher dispatcher;
	final String dispatcherKey;
	final ConfigResultListener resultListener;
	final boolean forceRetry;

	ConfigLoadCallback(ConfigDispatcher configDispatcher,
			String dispatcherKey, ConfigResultListener resultListener,
			boolean forceRetry) {
		this.dispatcher = configDispatcher;
		this.dispatcherKey = dispatcherKey;
		this.resultListener = resultListener;
		this.forceRetry = forceRetry;
	}

	@Override
	public void onLoadFinished(boolean isSuccess) {

		// A failed request reports reason 2 without touching memory.
		if (!isSuccess) {
			LogUtils.debug("ConfigDispatcher", "onConfigListHttpLoadFinished failed");
			resultListener.onConfigResult(null, null, false, 2, forceRetry);
			return;
		}

		// Success only means a response arrived. If it held no usable entry, the lookup under the
		// request-time key returns null and reason 3 is reported.
		PushConfig pushConfig = dispatcher.getPushConfigFromMemory(dispatcherKey);

		if (pushConfig != null) {
			LogUtils.debug("ConfigDispatcher", "onConfigListHttpLoadFinished success");
			DispatchConfig cfg = (DispatchConfig) dispatcher.configMap.get(dispatcherKey);
			resultListener.onConfigResult(cfg, pushConfig, true, 0, forceRetry);
		} else {
			LogUtils.error("ConfigDispatcher",
					"onConfigListHttpLoadFinished isSuccess ,but pushConfig == null");
			resultListener.onConfigResult(null, null, false, 3, forceRetry);
		}
	}
}
