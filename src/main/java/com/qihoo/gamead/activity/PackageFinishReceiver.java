package com.qihoo.gamead.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app of the wall finished downloading: the screen is made anew, so its pages show the new
 * state.
 */
class PackageFinishReceiver extends BroadcastReceiver {
	final ExchangeAppActivity activity;

	PackageFinishReceiver(ExchangeAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.isFinishing()) {
			activity.recreate();
		}
	}
}
