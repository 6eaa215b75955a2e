/*
 * Small helpers for the report SDK: the channel from manifest meta-data, the device's ANDROID_ID,
 * debug logging with a prefixed tag, and testing one bit of a long mask.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

public class ReportUtil {

    /**
     * The channel is the manifest meta-data "CHANNEL", or "default".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // String.valueOf accepts any meta-data type, so a numeric CHANNEL such as 1001
                // comes back as "1001".
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        return "default";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void log(String tag, String msg) {
        // The "" + msg turns a null message into "null", because Log.d throws on a null message.
        // The tag is prefixed with "QHReport.".
        Log.d("QHReport." + tag, "" + msg);
    }

    /**
     * Bit 0 is the lowest bit.
     */
    public static boolean isBitSet(long mask, int bit) {
        // 1L keeps the shift in 64 bits. Example: mask 0b1010 has bit 1 and bit 3 set.
        return (mask & (1L << bit)) != 0;
    }
}
