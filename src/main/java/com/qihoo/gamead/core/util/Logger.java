/*
 * Thin wrappers over android.util.Log; prefixing "" turns a null message into "null".
 */
package com.qihoo.gamead.core.util;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, "" + e, e);
    }
}
