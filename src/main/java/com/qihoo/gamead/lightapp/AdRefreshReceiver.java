/*
 * Handles download-complete broadcasts that carry a serialized AdInfo under "adinfo" and a file
 * path under "realpath", and routes them by ad type: type 1 goes to the cps floating banner and
 * type 2 to the cps interstitial control. Both are shown with CpsAdManager.appContext rather than
 * the receiver's context, so CpsAdManager.init must run first.
 */
package com.qihoo.gamead.lightapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamead.adinsert.AdInsertControl;
import com.qihoo.gamead.banner.FloatBannerAd;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.download.AdDownloadTask;
import com.qihoo.gamead.entity.AdInfo;

/**
 * 广告刷新广播接收器
 */
final class AdRefreshReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with any other action are ignored, and so are ad types other than 1 and 2.
		if (null != intent
				&& intent.getAction().equals(
						AdDownloadTask.ACTION_DOWNLOAD_COMPLETE)) {
			AdInfo adInfo = (AdInfo) intent.getSerializableExtra("adinfo");
			String realpath = intent.getStringExtra("realpath");
			int type = adInfo.getType();
			Log.d("GameAd", "type = " + type);
			if (type == 1) {
				FloatBannerAd.getInstance("cps").showAd(
						CpsAdManager.appContext, adInfo, realpath);
			} else if (type == 2) {
				if(AdConfig.debugLog) Log.d("GameAd","insert ad refesh!!! context = " + context + " obj = " + adInfo + " realpath=  " + realpath);
				AdInsertControl.getInstance("cps").showInsertAd(
						CpsAdManager.appContext, adInfo, realpath);
			}
		}
	}
}
