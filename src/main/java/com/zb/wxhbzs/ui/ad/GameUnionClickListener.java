/*
 * Handles the more-games tap on MePager: when the fixed package is installed it is launched with
 * the page's context, otherwise a download prompt is shown on MainActivity's shared instance.
 */
package com.zb.wxhbzs.ui.ad;

import android.view.View;

import com.zb.wxhbzs.download.InstalledPackages;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.util.DialogHelper;

class GameUnionClickListener implements View.OnClickListener {
	final MePager owner;
	
	GameUnionClickListener(MePager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		InstalledPackages installedPackages = InstalledPackages.getInstance();
		if (installedPackages.contains("com.qihoo.gameunion")) {
			AppUtils.launchApp(owner.context, "com.qihoo.gameunion");
		} else {
			DialogHelper.showDownloadDialog(MainActivity.instance);
		}
	}
	
}
