/*
 * Static entry points for cps ads. init stores the context and the screen density. The start
 * methods launch a foreground monitor and an AdFetchTask, then register a single shared
 * AdRefreshReceiver on appContext so that finished downloads get shown. init must precede any
 * method that registers or unregisters, since both use appContext. refreshReceiver doubles as the
 * registration flag: unregisterRefresh clears it, so a later start registers again.
 */
package com.qihoo.gamead.lightapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamead.adfetch.AdFetchTask;
import com.qihoo.gamead.adinsert.AdInsertControl;
import com.qihoo.gamead.adinsert.AdInsertLinstener;
import com.qihoo.gamead.adinsert.ForegroundMonitor;
import com.qihoo.gamead.banner.FloatBannerAd;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.download.AdDownloadTask;
import com.qihoo.gamead.lightapp.activity.CpsAppActivity;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.util.AppUtils;

import java.util.concurrent.Executors;

/**
 * cps广告功能接口
 */
public class CpsAdManager {

	/** 应用上下文对象 */
	static Context appContext;
	/** 广告刷新广播接收器 */
	private static BroadcastReceiver refreshReceiver;
	/** 广告类型 */
	private static String adTypeName = "cps";

	/**
	 * 注销下载完成的广播
	 */
	public static void unregisterRefresh() {
		if (refreshReceiver != null) {
			// Nulling the field after unregistering lets a later start method register a new
			// receiver.
			appContext.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	/**
	 * 初始化cps广告控件
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Kept statically, because receiver registration and AdRefreshReceiver's ad display both
		// use it.
		appContext = context;
		// 初始化分辨率参数
		UIConstants.Params.setDensity(context.getApplicationContext());
	}

	/**
	 * 开启插屏广告
	 * 
	 * @param context
	 */
	public static void startInsertAd(Context context, int screenType) {
		startAdDownload(context, 2, screenType);
	}

	/**
	 * 开始推广告下载
	 * 
	 * @param context
	 * @param screenType
	 */
	public static void startAdDownload(Context context, int adType,
			int screenType) {
		/** 广告下载类型标识为cps */
		if (AdConfig.debugLog)
			Log.d("GameAd", "start download!!!");
		// Banners use the banner package's ForegroundMonitor and interstitials use the adinsert
		// one; any other type starts no monitor but still fetches.
		if (adType == 1) {
			com.qihoo.gamead.banner.ForegroundMonitor.start(context);
		} else if (adType == 2) {
			ForegroundMonitor.start(context);
		}
		// fetchAd ignores its parameters, so an empty array is passed.
		new AdFetchTask(context, adType, screenType, adTypeName)
				.execute(new String[] {});
		// Registers only once; later fetches reuse the registered receiver.
		if (refreshReceiver == null) {
			registerRefreshReceiver();
		}
	}

	/**
	 * 设置cps广告尺寸并开始下载banner广告
	 * 
	 * @param context
	 * @param screenType
	 *            屏幕方向
	 * @param adSize
	 *            广告尺寸
	 */
	public static void startDownloadWithChannel(Context context,
			int screenType, String adSize) {
		// Set globally before the fetch, so the "cps" URL built in AdFetchTask uses this size.
		AdConfig.cpsAdSize = adSize;
		AdConfig.cpsScreenType = screenType;
		startAdDownload(context, 1, screenType);
	}

	/**
	 * 对插屏广告加入状态监听
	 * 
	 * @param listener
	 *            状态监听接口
	 * 
	 */
	public static void setInsertListener(AdInsertLinstener listener) {
		AdInsertControl.getInstance(adTypeName).setListener(listener);
	}

	/**
	 * 设置是否显示banner广告
	 * 
	 * @param enabled
	 */
	public static void setAdEnabled(boolean enabled) {
		FloatBannerAd.getInstance(adTypeName).setAtTop(enabled);
	}

	/**
	 * 打开cps应用页面，网络不可用时提示
	 */
	public static void openCpsApp(Context context) {
		if (AppUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, CpsAppActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "当前网络环境不可用，请检查您的网络设置!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 异步下载插屏广告，并注册广告刷新广播接收器
	 * 
	 * @param context
	 * @param screenType
	 */
	public static void prepareAndStartInsertAd(Context context, int screenType) {
		ForegroundMonitor.start(context);
		// Above API 11, each call runs on a newly created cached thread pool so that fetches run
		// in parallel; otherwise plain execute is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			new AdFetchTask(context, 2, screenType,
					"cps").executeOnExecutor(Executors
					.newCachedThreadPool());
		} else {
			new AdFetchTask(context, 2, screenType,
					"cps").execute();
		}
		if (refreshReceiver == null) {
			registerRefreshReceiver();
		}
	}

	/**
	 * 异步下载插屏广告，不注册广告刷新广播接收器
	 * 
	 * @param context
	 * @param screenType
	 */
	public static void startInsertDownloadAsync(Context context, int screenType) {
		// Starts no monitor and registers no receiver, so a finished download is only shown if a
		// receiver is already registered.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			new AdFetchTask(context, 2, screenType,
					adTypeName).executeOnExecutor(Executors
					.newCachedThreadPool());
		} else {
			new AdFetchTask(context, 2, screenType,
					adTypeName).execute();
		}
	}

	/**
	 * 注册广告刷新广播接收器
	 */
	private static void registerRefreshReceiver() {
		// An existing instance is reused, but registerReceiver is called on every call, so callers
		// check refreshReceiver first.
		if (refreshReceiver == null) {
			refreshReceiver = new AdRefreshReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(AdDownloadTask.ACTION_DOWNLOAD_COMPLETE);
		appContext.registerReceiver(refreshReceiver, filter);
	}
}
