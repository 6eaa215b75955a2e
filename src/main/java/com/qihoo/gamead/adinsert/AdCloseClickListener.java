/*
 * Closes an insert ad when its close button is tapped. It removes the root from the window
 * manager, tells the listener, clears the control's views, and reports a close event only for
 * exchange-mode ads.
 */
package com.qihoo.gamead.adinsert;

import android.view.View;

import com.qihoo.gamead.core.stats.EventReporter;

class AdCloseClickListener implements View.OnClickListener {

	final AdInsertControl control;

	AdCloseClickListener(AdInsertControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		control.windowManager.removeView(control.rootLayout);
		if (control.listener != null) {
			control.listener.closeAd();
		}
		control.clearView();
		if (control.adInfo != null && "exchange".equals(control.adInfo.getMode()))
			EventReporter.report(control.context, "360ad_insert_close", null);
	}

}
