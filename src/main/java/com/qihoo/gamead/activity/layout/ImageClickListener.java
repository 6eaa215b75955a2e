/*
 * Sends taps on the popup's logo image to PopupLayout.openOrDownload, the same action as the
 * bottom bar.
 */
package com.qihoo.gamead.activity.layout;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final PopupLayout popup;

	ImageClickListener(PopupLayout popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.openOrDownload();
	}

}
