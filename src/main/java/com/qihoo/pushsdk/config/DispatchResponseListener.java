/*
 * Volley success handler for a dispatch request; it passes the body to
 * ConfigDispatcher.parseResponse before signalling completion.
 */
package com.qihoo.pushsdk.config;

import com.qihoo.pushsdk.utils.LogUtils;
import com.android.volley.Response;

class DispatchResponseListener implements Response.Listener {
	
	final ConfigDispatcher dispatcher;
	final LoadFinishedListener callback;
	DispatchResponseListener(ConfigDispatcher configDispatcher,LoadFinishedListener loadCallback) {
		dispatcher = configDispatcher;
		callback = loadCallback;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}

	public void handleResponse(String response) {
		LogUtils.debug("ConfigDispatcher",
				"getPushConfigListByHttp response:" + response);
		
		// Parsing must finish first because the callback reads configMap. Completion is reported
		// as success even when parsing stored nothing.
		dispatcher.parseResponse(response);
		callback.onLoadFinished(true);
	}
}
