/*
 * Holds the state shared by MonitorThread, which checks the top activity once a second, and
 * MonitorHandler, which applies the resulting banner actions. start launches one monitor thread
 * for the app's own package.
 */
package com.qihoo.gamead.banner;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.qihoo.gamead.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class ForegroundMonitor {
    static Context appContext = null;
    public static Set sessions = new HashSet();
    /**
     * This flag is true while the app's own package was last seen on top.
     */
    static boolean sessionActive = false;
    /**
     * This flag is true once code 3 has made the banners visible. It is cleared when the network
     * drops or the app leaves the foreground.
     */
    static boolean overlayShown = false;
    /**
     * The handler is created when the class initialises, so its messages run on the looper of the
     * thread that first used this class.
     */
    public static Handler handler = new MonitorHandler();
    private static ActivityManager activityManager = null;
    private static ComponentName topComponent = null;
    static String topPackage = "";
    private static String topClass = "";

    public static void start(Context context) {
        // Only the first call starts a thread; later calls, even with another context, are
        // ignored.
        if (appContext == null) {
            appContext = context;
            new MonitorThread(appContext.getPackageName()).start();
        }
    }

    static void refreshTopActivity() {
        try {
            activityManager = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the top activity of the most recent task. On any failure the error is logged
            // and topPackage keeps its previous value, so the monitor stays in its last state.
            topComponent = activityManager.getRunningTasks(1).get(0).topActivity;
            topPackage = topComponent.getPackageName();
            topClass = topComponent.getClassName();
        } catch (Exception e) {
            Logger.logError("QSuspendSession", e);
        }
    }
}
