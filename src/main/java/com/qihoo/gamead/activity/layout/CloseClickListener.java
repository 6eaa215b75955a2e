/*
 * Closes the popup by finishing the activity held in PopupLayout.activity, without opening or
 * downloading anything.
 */
package com.qihoo.gamead.activity.layout;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final PopupLayout popup;

	CloseClickListener(PopupLayout popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.activity.finish();
	}

}
