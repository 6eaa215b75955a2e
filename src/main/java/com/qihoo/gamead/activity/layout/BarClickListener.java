/*
 * Sends taps on the popup's bottom bar to PopupLayout.openOrDownload, which also finishes the
 * activity.
 */
package com.qihoo.gamead.activity.layout;

import android.view.View;

class BarClickListener implements View.OnClickListener {

	final PopupLayout popup;

	BarClickListener(PopupLayout popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.openOrDownload();
	}

}
