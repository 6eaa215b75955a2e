package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.a.ControlConfig;
import com.qihoo.sdk.report.common.ReportSettings;

/**
 * Public entry of the statistics SDK: start it, and set or clear the signed-in user.
 */
public class ReportSdk {

    /**
     * Starts the SDK; the control config is fetched off the main thread once its interval is due.
     */
    public static void start(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ControlConfig.update(appContext);
            }
        }, "report-control").start();
    }

    /**
     * Stores the user id that goes with later reports; null clears it.
     */
    public static void setUserId(Context context, String userId) {
        ReportSettings.saveString(context, "user_id", userId);
    }
}
