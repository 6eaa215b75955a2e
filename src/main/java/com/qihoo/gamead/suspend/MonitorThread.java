package com.qihoo.gamead.suspend;

import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.util.AppUtils;

/**
 * Polls once a second whether this app's task is on top and drives the floating icon through
 * SuspendSession.handler: 1 show (hidden) once per stay in front, 3 visible and 4 invisible when
 * the network comes and goes, 2 remove on leaving.
 */
final class MonitorThread extends Thread {
	final String packageName;

	MonitorThread(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void run() {
		while (true) {
			try {
				sleep(1000);
				SuspendSession.refreshForeground();
				if (packageName.equals(SuspendSession.foregroundPackage)) {
					if (!SuspendSession.started) {
						SuspendSession.started = true;
						SuspendSession.paused = true;
						SuspendSession.handler.sendEmptyMessage(1);
					}
					if (!AppUtils.isNetworkAvailable(SuspendSession.appContext)) {
						if (!SuspendSession.paused) {
							SuspendSession.paused = true;
							SuspendSession.handler.sendEmptyMessage(4);
						}
					} else if (SuspendSession.paused) {
						SuspendSession.paused = false;
						SuspendSession.handler.sendEmptyMessage(3);
					}
				} else if (SuspendSession.started) {
					SuspendSession.started = false;
					SuspendSession.handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				Logger.logError("QSuspendSession", e);
			}
		}
	}
}
