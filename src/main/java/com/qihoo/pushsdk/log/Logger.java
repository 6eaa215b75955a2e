package com.qihoo.pushsdk.log;

import android.util.Log;

/**
 * The keep-alive part's log.
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
