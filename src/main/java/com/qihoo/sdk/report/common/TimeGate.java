package com.qihoo.sdk.report.common;

import android.content.Context;

/**
 * Time stamps in the report settings: a key is due when it was never stamped or its interval
 * (seconds) has passed.
 */
public class TimeGate {

    public static boolean isDue(Context context, String key, long intervalSeconds) {
        long stamp = ReportSettings.getLong(context, key, -1);
        return stamp < 0 || System.currentTimeMillis() - stamp >= intervalSeconds * 1000;
    }

    public static void reset(Context context, String key) {
        ReportSettings.saveLong(context, key, System.currentTimeMillis());
    }
}
