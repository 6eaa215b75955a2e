/*
 * Runs on the looper of the thread that loaded ForegroundMonitor and turns each message id into
 * the same call on both the exchange and cps controllers, ignoring unknown ids. Exceptions and
 * Errors from the window calls are logged, so one failure does not stop later messages.
 */
package com.qihoo.gamead.adinsert;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamead.core.util.Logger;

final class MonitorHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			case ForegroundMonitor.msgForeground:
				AdInsertControl.getInstance("exchange").show(
						ForegroundMonitor.appContext);
				AdInsertControl.getInstance("cps").show(
						ForegroundMonitor.appContext);
				break;

			case ForegroundMonitor.msgRemoveWindows:
				AdInsertControl.getInstance("exchange").remove();
				AdInsertControl.getInstance("cps").remove();
				break;

			case ForegroundMonitor.msgEnableWindows: // 弹窗可见

				AdInsertControl.getInstance("exchange").makeVisible();
				AdInsertControl.getInstance("cps").makeVisible();
				break;

			case ForegroundMonitor.msgDisableWindows: // 弹窗不可见
				AdInsertControl.getInstance("exchange").hide();
				AdInsertControl.getInstance("cps").hide();
				break;
			}

		} catch (Exception e) {
			Logger.logError("QSuspendSession", e);
		} catch (Error error) {
			Logger.logError("QSuspendSession", error);
		}

	}
}
