package com.qihoo.gamead.adinsert;

import android.content.DialogInterface;

/**
 * Download dialog cancel button; closing the dialog is its only effect.
 */
class AdDownloadCancelListener implements DialogInterface.OnClickListener {
	final AdInsertClickListener clickListener;

	AdDownloadCancelListener(AdInsertClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
