/*
 * Back action of the exchange wall's title bar: finishes the activity unless it is already
 * finishing.
 */
package com.qihoo.gamead.activity;

import com.qihoo.gamead.activity.layout.TitleBarBackListener;

class ActionBackListener implements TitleBarBackListener {
	final ExchangeAppActivity activity;

	ActionBackListener(ExchangeAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackClick() {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
