/*
 * Handles the positive button of the download confirmation dialog by having the owning
 * AdInsertControl start DownloadService for the chosen AppInfo with op 11.
 */
package com.qihoo.gamead.adinsert;

import android.content.DialogInterface;

import com.qihoo.gamead.entity.AppInfo;

class AdDownloadConfirmListener implements DialogInterface.OnClickListener {
	final AdInsertClickListener clickListener;
	final AppInfo info;

	AdDownloadConfirmListener(AdInsertClickListener clickListener,AppInfo appInfo) {
		this.clickListener = clickListener;
		info = appInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.control.sendDownloadIntent(info,
				11);
	}

}
