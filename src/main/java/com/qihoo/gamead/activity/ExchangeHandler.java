package com.qihoo.gamead.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 shows the wall, message 2 (loading the tabs failed) finishes the screen after 500 ms.
 */
class ExchangeHandler extends Handler {
	final ExchangeAppActivity activity;

	ExchangeHandler(ExchangeAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showExchangeWall(activity);
			break;
		case 2:
			postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			}, 500);
			break;
		}
	}
}
