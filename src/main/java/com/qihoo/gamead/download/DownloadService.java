/*
 * A started service that hands each command to the DownloadManager singleton. START_NOT_STICKY
 * keeps the system from recreating it only to redeliver work.
 */
package com.qihoo.gamead.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo.gamead.entity.AppInfo;

/**
 * The SDK's download service. Extra "op": 1 resumes the stopped downloads, 11 downloads the app
 * in extra "appInfo".
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadManager manager = DownloadManager.getInstance();
		// Initialised on every start, so the manager has a context even if this is its first use.
		manager.init(this);
		// A null intent or a missing op yields 0, which matches no branch.
		int op = intent == null ? 0 : intent.getIntExtra("op", 0);
		if (op == 1) {
			manager.resume();
		} else if (op == 11) {
			Object appInfo = intent.getSerializableExtra("appInfo");
			// A wrong-typed or invalid AppInfo is dropped silently.
			if (appInfo instanceof AppInfo && !((AppInfo) appInfo).isInvalid()) {
				manager.download((AppInfo) appInfo);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
