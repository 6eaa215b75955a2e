/*
 * Volley error handler for a dispatch request. It logs the error and reports failure to the load
 * callback, which then tells the caller with reason 2.
 */
package com.qihoo.pushsdk.config;

import com.qihoo.pushsdk.utils.LogUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class DispatchErrorListener implements Response.ErrorListener {
	final ConfigDispatcher dispatcher;
	final LoadFinishedListener callback;

	DispatchErrorListener(ConfigDispatcher configDispatcher,
			LoadFinishedListener loadCallback) {
		dispatcher = configDispatcher;
		callback = loadCallback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.debug("ConfigDispatcher",
				"getPushConfigListByHttp error:" + error.toString());
		callback.onLoadFinished(false);
	}
}
