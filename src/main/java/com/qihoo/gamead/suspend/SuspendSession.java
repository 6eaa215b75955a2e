package com.qihoo.gamead.suspend;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.qihoo.gamead.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class SuspendSession {

	/**
	 * Set only by the first initContext call, which starts the monitor. SuspendHandler passes it to
	 * SuspendControl.show, so it must be set before message 1.
	 */
	static Context appContext = null;
	public static Set pendingPackages = new HashSet();
	static boolean started = false;
	static boolean paused = false;
	public static Handler handler = new SuspendHandler();

	private static ActivityManager activityManager = null;

	private static ComponentName foregroundComponent = null;

	static String foregroundPackage = "";

	private static String foregroundClass = "";

	public static void initContext(Context context) {
		if (appContext == null) {
			appContext = context;
			new MonitorThread(appContext.getPackageName()).start();
		}
	}

	/**
	 * Reads the top activity of the first running task; on failure the previous one stays.
	 */
	static void refreshForeground() {
		try {
			activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			foregroundComponent = activityManager.getRunningTasks(1).get(0).topActivity;
			foregroundPackage = foregroundComponent.getPackageName();
			foregroundClass = foregroundComponent.getClassName();
		} catch (Exception e) {
			Logger.logError("QSuspendSession", e);
		}
	}
}
