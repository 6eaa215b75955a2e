/*
 * Starts and feeds the "exchange"-mode ads. init keeps the application context, which the refresh
 * receiver and unregisterRefresh use, so it must run first. showBanner and showInsert start a
 * foreground monitor, launch an AdFetchTask (type 1 for the banner, 2 for the interstitial) and
 * make sure one receiver listens for the image-download broadcast. That receiver is shared static
 * state: it is registered at most once until unregisterRefresh clears it. It passes each
 * downloaded ad and its image path to this mode's banner or interstitial control.
 */
package com.qihoo.gamead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.adfetch.AdFetchTask;
import com.qihoo.gamead.adinsert.AdInsertControl;
import com.qihoo.gamead.adinsert.AdInsertLinstener;
import com.qihoo.gamead.adinsert.ForegroundMonitor;
import com.qihoo.gamead.banner.FloatBannerAd;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.download.AdDownloadTask;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.suspend.SuspendSession;
import com.qihoo.gamead.util.common.WallStyle;

/**
 * The "exchange"-mode ads, twin of lightapp.CpsAdManager: banner, interstitial, the exchange
 * wall and the floating icon.
 */
public class AdInstaller {

	/**
	 * Set by init and null until then, so registering or unregistering the receiver needs init to
	 * have run.
	 */
	static Context appContext;

	/**
	 * Non-null exactly while registered; unregisterRefresh resets it so the next show registers
	 * again.
	 */
	private static BroadcastReceiver refreshReceiver;

	/**
	 * Selects this mode's instances of the banner and interstitial controls, apart from other
	 * modes' instances.
	 */
	private static final String MODE = "exchange";

	/**
	 * Keeps the app context and starts the floating icon's session.
	 */
	public static void init(Context context) {
		// The application context, so the long-lived receiver does not hold the caller's activity.
		appContext = context.getApplicationContext();
		UIConstants.Params.setDensity(appContext);
		SuspendSession.initContext(appContext);
	}

	public static void setInsertListener(AdInsertLinstener listener) {
		// Only the exchange-mode interstitial control gets the listener.
		AdInsertControl.getInstance(MODE).setListener(listener);
	}

	public static void setAtTop(boolean atTop) {
		FloatBannerAd.getInstance(MODE).setAtTop(atTop);
	}

	public static void showBanner(Context context, int screenType, String adSize) {
		// These are global: each call overwrites the size and screen type that earlier calls
		// stored.
		AdConfig.defaultAdSize = adSize;
		AdConfig.exchangeScreenType = screenType;
		// This is the banner package's ForegroundMonitor, not the adinsert one that showInsert
		// starts.
		com.qihoo.gamead.banner.ForegroundMonitor.start(context);
		// Type 1 requests a banner; execute() queues on AsyncTask's default executor.
		new AdFetchTask(context, 1, screenType, MODE).execute();
		registerRefreshReceiver();
	}

	public static void showInsert(Context context, int screenType) {
		ForegroundMonitor.start(context);
		new AdFetchTask(context, 2, screenType, MODE).execute();
		registerRefreshReceiver();
	}

	/**
	 * 1 soft, 2 game, 3 both (AnmobAgent.WALL_*).
	 */
	public static void setWallType(int type) {
		WallStyle.displayType = type;
	}

	public static void showWall(Context context) {
		Intent intent = new Intent(context, ExchangeAppActivity.class);
		// Needed because the caller's context may be an application context, which cannot start an
		// activity without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void unregisterRefresh() {
		if (refreshReceiver != null) {
			// Unregisters on the same application context the receiver was registered on.
			appContext.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	/**
	 * The interstitial's app is installed already: another interstitial is fetched.
	 */
	public static void installAd(Context context, int screenType) {
		// Unlike showInsert, this runs on the thread pool so it does not wait behind serially
		// queued tasks. It neither starts a monitor nor registers the receiver.
		new AdFetchTask(context, 2, screenType, MODE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void registerRefreshReceiver() {
		if (refreshReceiver == null) {
			refreshReceiver = new RefreshReceiver();
			// Filters on the action alone; the extras come from AdDownloadTask's broadcast.
			appContext.registerReceiver(refreshReceiver, new IntentFilter(AdDownloadTask.ACTION_DOWNLOAD_COMPLETE));
		}
	}

	/**
	 * Shows a downloaded ad: type 1 as the banner, type 2 as the interstitial.
	 */
	private static final class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			AdInfo adInfo = (AdInfo) intent.getSerializableExtra("adinfo");
			String realpath = intent.getStringExtra("realpath");
			// Types other than 1 and 2 are ignored.
			if (adInfo.getType() == 1) {
				// Uses the stored application context rather than the one the broadcast delivers.
				FloatBannerAd.getInstance(MODE).showAd(appContext, adInfo, realpath);
			} else if (adInfo.getType() == 2) {
				AdInsertControl.getInstance(MODE).showInsertAd(appContext, adInfo, realpath);
			}
		}
	}
}
