/*
 * Polls once a second whether the top activity belongs to the package given at construction, and
 * posts to ForegroundMonitor.handler only on changes. It sends msgForeground on entry,
 * msgEnableWindows or msgDisableWindows as network availability changes, and msgRemoveWindows on
 * leaving. The loop never ends, and an exception in one pass is logged before the next pass runs.
 */
package com.qihoo.gamead.adinsert;

import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.util.AppUtils;

final class MonitorThread extends Thread {

	final String mPackageName;

	MonitorThread(String packageName) {
		mPackageName = packageName;
	}

	@Override
	public void run() {
		while (true)
			try {
				sleep(1000L);
				ForegroundMonitor.refreshTopActivity();
				// Both flags are plain statics, and only this thread writes them in the code
				// shown.
				if (mPackageName.equals(ForegroundMonitor.packageName)) {
					// foregroundSent makes msgForeground fire once per stay in the foreground.
					// windowsEnabled flips with isNetworkAvailable.
					if (!ForegroundMonitor.foregroundSent) {
						ForegroundMonitor.foregroundSent = true;
						ForegroundMonitor.handler
								.sendEmptyMessage(ForegroundMonitor.msgForeground);
					}
					if (AppUtils.isNetworkAvailable(ForegroundMonitor.appContext)) {
						if (!ForegroundMonitor.windowsEnabled) {
							ForegroundMonitor.windowsEnabled = true;
							ForegroundMonitor.handler
									.sendEmptyMessage(ForegroundMonitor.msgEnableWindows);
						}
					}
					else {
						if (ForegroundMonitor.windowsEnabled) {
							ForegroundMonitor.windowsEnabled = false;
							ForegroundMonitor.handler
									.sendEmptyMessage(ForegroundMonitor.msgDisableWindows);
						}
					}
				} else if (ForegroundMonitor.foregroundSent) {
					// Leaving is reported once, since foregroundSent must be set; clearing
					// windowsEnabled makes the next return send msgEnableWindows again after
					// msgForeground.
					ForegroundMonitor.foregroundSent = false;
					ForegroundMonitor.windowsEnabled = false;
					ForegroundMonitor.handler
							.sendEmptyMessage(ForegroundMonitor.msgRemoveWindows);
				}
			} catch (Exception e) {
				Logger.logError("QSuspendSession", e);
			}
	}
}
