/*
 * Holds static state for watching whether this app's own package owns the top task. start launches
 * one MonitorThread per process, which polls refreshTopActivity and posts the four message ids to
 * handler, which calls the ad controllers.
 */
package com.qihoo.gamead.adinsert;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.qihoo.gamead.core.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State shared by MonitorThread and MonitorHandler; the message ids match MonitorHandler's cases.
 */
public class ForegroundMonitor {

	static Context appContext = null;
	public static Set pendingSet = new HashSet();

	static boolean foregroundSent = false;
	static boolean windowsEnabled = false;
	public static final int msgForeground = 1;
	public static final int msgRemoveWindows = 2;
	public static final int msgEnableWindows = 3;
	public static final int msgDisableWindows = 4;
	/**
	 * Created at class load, so it binds to that thread's looper, and the window calls in
	 * MonitorHandler run there.
	 */
	public static Handler handler = new MonitorHandler();

	private static ActivityManager am = null;
	private static ComponentName cn = null;
	static String packageName = "";
	private static String className = "";

	/**
	 * Only the first call stores a context and starts the thread; later calls are ignored whatever
	 * context they pass.
	 */
	public static void start(Context context) {
		if (appContext == null) {
			appContext = context;
			new MonitorThread(appContext.getPackageName()).start();
		}
	}

	/**
	 * getRunningTasks(1) returns at most the top task. Any failure, such as an empty list, is
	 * logged and leaves packageName at its last value, so the thread sees no change on that pass.
	 */
	static void refreshTopActivity() {
		try {
			am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo topTask = runningTasks
					.get(0);
			cn = topTask.topActivity;
			packageName = cn.getPackageName();
			className = cn.getClassName();
		} catch (Exception e) {
			Logger.logError("QSuspendSession", e);
		}
	}

}
