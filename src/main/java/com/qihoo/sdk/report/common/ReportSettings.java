/*
 * Reads and writes the report SDK's settings in one private SharedPreferences file. The setters
 * are fixed-key shortcuts over saveLong. Strings go through saveString and are read back with
 * getString or isEnabled. Writes use apply, so they reach memory at once and disk later.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report SDK's stored settings (SharedPreferences "qh_report").
 */
public class ReportSettings {
    /**
     * Base URL of the control config; ends in "/".
     */
    public static String BASE_URL = "http://stat.example/control/";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app. The platform caches the SharedPreferences
        // object per name, so looking it up on each access is cheap.
        return context.getSharedPreferences("qh_report", Context.MODE_PRIVATE);
    }

    public static void setBackgroundInterval(Context context, long value) { saveLong(context, "background_interval", value); }

    public static void setExpireHours(Context context, long value) { saveLong(context, "expire_hours", value); }

    public static void setRetryTimes(Context context, long value) { saveLong(context, "retry_times", value); }

    public static void setSendTimeout(Context context, long value) { saveLong(context, "send_timeout", value); }

    public static void setPacketSize(Context context, long value) { saveLong(context, "packet_size", value); }

    public static void setBufferSize(Context context, long value) { saveLong(context, "buffer_size", value); }

    public static void setMaxStorage(Context context, long value) { saveLong(context, "max_storage", value); }

    public static void setRetryPeriod(Context context, long value) { saveLong(context, "retry_period", value); }

    public static void setFallback(Context context, long value) { saveLong(context, "fallback", value); }

    public static void setMaxEvents(Context context, long value) { saveLong(context, "max_events", value); }

    public static void setTimeoutMinutes(Context context, long value) { saveLong(context, "timeout_minutes", value); }

    /**
     * The mask is stored as a raw long, which holds up to 64 flag bits.
     */
    public static void setFlagMask(Context context, long mask) { saveLong(context, "flag_mask", mask); }

    /**
     * A null value removes the key.
     */
    public static void saveString(Context context, String key, String value) {
        if (value == null) {
            // The key is removed rather than storing null, so getString later returns its null
            // default.
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * A key is enabled unless it holds "0" or "false".
     */
    public static boolean isEnabled(Context context, String key) {
        String value = getString(context, key);
        // A missing key reads as null and so counts as enabled. "FALSE" and "False" also disable,
        // but "0" must match exactly, so " 0" stays enabled.
        return !"0".equals(value) && !"false".equalsIgnoreCase(value);
    }

    public static void saveLong(Context context, String key, long value) {
        // apply does not report failure. Readers in this process see the new value at once.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        // getLong throws ClassCastException when the key holds a value of another type.
        return prefs(context).getLong(key, def);
    }

    /**
     * Hours when below 3600, else seconds; 24 by default.
     */
    public static long getUpdateInterval(Context context) {
        // The stored value is returned as it is, and callers must apply the rule above. Example:
        // 12 means 12 hours, while 7200 means 7200 seconds.
        return getLong(context, "update_interval", 24);
    }
}
