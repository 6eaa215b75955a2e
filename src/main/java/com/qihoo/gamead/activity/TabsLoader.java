package com.qihoo.gamead.activity;

/**
 * Keeps the tab request off the main thread.
 */
class TabsLoader extends Thread {
	final ExchangeAppActivity activity;

	TabsLoader(ExchangeAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestTabs();
	}
}
