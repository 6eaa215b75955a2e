/*
 * Runs on the looper it was created on and maps message 1 to show with SuspendSession.appContext,
 * 2 to remove, 3 to makeVisible and 4 to makeInvisible. Any other code is ignored, and any
 * throwable is logged.
 */
package com.qihoo.gamead.suspend;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamead.core.util.Logger;

final class SuspendHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				SuspendControl.show(SuspendSession.appContext);
				break;

			case 2:
				SuspendControl.remove();
				break;

			case 3:
				SuspendControl.makeVisible();
				break;

			case 4:
				SuspendControl.makeInvisible();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Logger.logError("QSuspendSession", e);
		} catch (Error e) {
			Logger.logError("QSuspendSession", e);
		}
	}

}
