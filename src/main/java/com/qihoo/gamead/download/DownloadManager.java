package com.qihoo.gamead.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps the SDK downloads, by package name, with their state (AppInfo.STATUS_*). A download
 * goes to the app's temp file; when the size matches, the file becomes its APK, the
 * PACKAGE_FINISH broadcast goes out and the installer is started.
 */
public class DownloadManager {

	public static final String ACTION_PACKAGE_FINISH = "cn.u360.lightapp.PACKAGE_FINISH";

	private static DownloadManager instance;

	private final Map<String, AppInfo> apps = new HashMap<String, AppInfo>();

	private Context context;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public AppInfo getAppInfo(String packageName) {
		synchronized (apps) {
			return apps.get(packageName);
		}
	}

	/**
	 * Starts the app's download unless it is already downloading.
	 */
	void download(final AppInfo appInfo) {
		synchronized (apps) {
			AppInfo known = apps.get(appInfo.getPackageName());
			if (known != null && AppInfo.STATUS_DOWNLOADING.equals(known.getApkStatus())) {
				return;
			}
			appInfo.setApkStatus(AppInfo.STATUS_DOWNLOADING);
			apps.put(appInfo.getPackageName(), appInfo);
		}
		new Thread("u360-download") {
			@Override
			public void run() {
				finish(appInfo, fetch(appInfo));
			}
		}.start();
	}

	/**
	 * Downloads again the apps whose download stopped.
	 */
	void resume() {
		List<AppInfo> paused = new ArrayList<AppInfo>();
		synchronized (apps) {
			for (AppInfo app : apps.values()) {
				if (AppInfo.STATUS_PAUSE.equals(app.getApkStatus())) {
					paused.add(app);
				}
			}
		}
		for (AppInfo app : paused) {
			download(app);
		}
	}

	/**
	 * The APK file when it arrived whole, else null (the temp file is then gone).
	 */
	private File fetch(AppInfo appInfo) {
		File temp = new File(appInfo.getLocalTempPath());
		try {
			AdDownloadTask.download(appInfo.getDownloadUrls(), temp);
			if (appInfo.compareApkSize(temp.length())) {
				File apk = new File(appInfo.getLocalApkPath());
				apk.delete();
				if (temp.renameTo(apk)) {
					return apk;
				}
			}
			Logger.log("DownloadManager", "bad size " + temp.length() + " of " + appInfo.getPackageName());
		} catch (Exception e) {
			Logger.logError("DownloadManager", e);
		}
		temp.delete();
		return null;
	}

	private void finish(final AppInfo appInfo, final File apk) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (apk == null) {
					appInfo.setApkStatus(AppInfo.STATUS_PAUSE);
					return;
				}
				appInfo.setApkStatus(AppInfo.STATUS_DOWNLOADED);
				context.sendBroadcast(new Intent(ACTION_PACKAGE_FINISH).setPackage(context.getPackageName()));
				AppUtils.installApk(context, apk.getPath());
			}
		});
	}
}
