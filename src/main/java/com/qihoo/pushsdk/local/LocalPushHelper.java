package com.qihoo.pushsdk.local;

import android.content.Context;

import com.qihoo.pushsdk.config.ConfigDispatcher;
import com.qihoo.pushsdk.config.ConfigResultListener;
import com.qihoo.pushsdk.config.DispatchConfig;
import com.qihoo.pushsdk.config.PushConfig;
import com.qihoo.pushsdk.config.StackConfig;
import com.qihoo.pushsdk.keepalive.KeepAliveManager;
import com.qihoo.pushsdk.utils.LogUtils;

/**
 * Starts push in this process.
 */
public class LocalPushHelper {

	/**
	 * Takes the stack configuration, keeps it for the keep-alive job, and loads the push server
	 * address from the dispatcher.
	 */
	public static void startPush(Context context, StackConfig param) {
		LogUtils.debug("LocalPushHelper", "startPush product:" + param.getProductName());
		StackConfig.setInstance(param);
		KeepAliveManager.getInstance(context).setPushInitParam(param);
		ConfigDispatcher.getInstance(context.getApplicationContext()).loadPushConfigure(new ConfigResultListener() {
			@Override
			public void onConfigResult(DispatchConfig dispatchConfig, PushConfig pushConfig, boolean isSuccess,
					int reason, boolean forceRetry) {
				LogUtils.debug("LocalPushHelper", "push server:" + pushConfig + " reason:" + reason);
			}
		}, false);
	}
}
