/*
 * Handles a tap on an insert ad's image. The listener is told first, then the window is removed
 * and the control's views are cleared before any action runs, so the ad disappears even when the
 * action does nothing. Exchange-mode ads report a click event carrying the ad content id. The
 * action string then selects an app launch, a browser intent, or a download confirmation dialog
 * whose buttons are AdDownloadConfirmListener and AdDownloadCancelListener.
 */
package com.qihoo.gamead.adinsert;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.core.stats.EventReporter;
import com.qihoo.gamead.download.DownloadManager;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

class AdInsertClickListener implements View.OnClickListener {
	final AdInsertControl control;

	AdInsertClickListener(AdInsertControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		if (control.listener != null) {
			control.listener.clickAd();
		}

		control.windowManager.removeView(control.rootLayout);
		control.clearView();

		Map params = new HashMap();
		if (control.adInfo != null) {
			if ("exchange".equals(control.adInfo.getMode())) {
				params.put("adid", String.valueOf(control.adInfo.getAd_content_id()));
				EventReporter.report(control.context,  "360ad_insert_click", params);
			}
			String action = control.adInfo.getAction();
			// Actions run only when isNetworkAvailable agrees. "wall" opens the popup app or else the
			// exchange list, "web" opens action_url, and "download" asks for confirmation. Any
			// other action does nothing.
			if (AppUtils.isNetworkAvailable(control.context)) {
				if (action.equals("wall")) {
					if(!control.launchAppIfReady(control.context)){
						Intent it = new Intent(control.context,
								ExchangeAppActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is required because control.context need not be
						// an Activity; starting an activity from any other context without it
						// throws.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						control.context.startActivity(it);
					}
				} else if (action.equals("web")) {
					// A URL that cannot be opened, for example because no activity can view it, is
					// only logged and nothing is shown.
					try {

						Intent it = new Intent();
						it.setData(Uri.parse(control.adInfo.getAction_url()));
						it.setAction(Intent.ACTION_VIEW);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						control.context.startActivity(it);

					} catch (Exception e) {
						Log.d("AdInsert","open web error "+e);
						
					}
				} else if (action.equals("download")) {
					if(AdConfig.debugLog)
						Log.d("AdInsert","insert down load start");
					DownloadManager.getInstance().init(control.context);
					final AppInfo appInfo = control.adInfo.getmApkInfo();
					// The dialog is built on control.context, and the user's choice arrives later
					// through the two button listeners rather than in this method.
					AlertDialog.Builder albuilder = new AlertDialog.Builder(control.context);
					albuilder.setTitle("下载提示");
					albuilder.setMessage("是否下载" + appInfo.getSoftName() + "?");
					albuilder.setPositiveButton("确定",
							new AdDownloadConfirmListener(this,appInfo));

					albuilder.setNegativeButton("取消",
							new AdDownloadCancelListener(this));   
					albuilder.create().show();


				}

			}

		}
	}

}
