package com.qihoo.gamead.suspend;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public class SuspendSession {

	/**
	 * Set only by the first initContext call. SuspendHandler passes it to SuspendControl.show, so
	 * it must be set before message 1.
	 */
	static Context appContext = null;
	public static Set pendingPackages = new HashSet();
	private static boolean started = false;
	private static boolean paused = false;
	public static Handler handler = new SuspendHandler();

	private static ActivityManager activityManager = null;

	private static ComponentName foregroundComponent = null;

	private static String foregroundPackage = "";

	private static String foregroundClass = "";

	public static void initContext(Context context) {
		if (appContext == null) {
			appContext = context;
			appContext.getPackageName();
		}
	}
}
