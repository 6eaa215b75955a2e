/*
 * Thin wrappers that send the push SDK's debug and error messages to the Android log under the
 * caller's tag.
 */
package com.qihoo.pushsdk.utils;

import android.util.Log;

/**
 * The push SDK's log.
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
