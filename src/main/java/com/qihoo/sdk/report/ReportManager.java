/*
 * Static helpers for the report SDK: a beta check on the app's version name, storing the sample
 * rate in the report settings, and a debug switch that nothing in this class sets.
 */
package com.qihoo.sdk.report;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.sdk.report.common.ReportSettings;

public class ReportManager {
    private static boolean debug = false;

    /**
     * A beta build is one whose version name says "beta".
     */
    public static boolean isBeta(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // toLowerCase makes "Beta" and "1.0-BETA" match as well. A missing version name counts
            // as not beta.
            return version != null && version.toLowerCase().contains("beta");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setSampleRate(Context context, int rate) {
        // Stored as a long under "sample_rate".
        ReportSettings.saveLong(context, "sample_rate", rate);
    }

    public static boolean isDebug() {
        return debug;
    }
}
