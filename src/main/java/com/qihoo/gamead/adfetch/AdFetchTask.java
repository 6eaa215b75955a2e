/*
 * Builds an ad request URL once, at construction, from the ad type, the screen orientation, the
 * user id, the package, the version code and a position id, then fetches that URL on a background
 * thread. fetchAd sends an HTTP GET with 3-second timeouts. When errno is not 1 it parses the JSON
 * "data" object into an AdInfo and tags it with the type and screen. Download ads whose app is
 * already installed at that version or newer are filtered: banners are dropped, and interstitials
 * are dropped on every second such hit, counted in a static counter that all tasks share.
 * onPostExecute hands any non-null result to AdDownloadTask.
 */
package com.qihoo.gamead.adfetch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamead.AdInstaller;
import com.qihoo.gamead.core.util.AdIdProvider;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.download.AdDownloadTask;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.util.AppUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 获取广告信息
 */
public class AdFetchTask extends AsyncTask<String, Void, AdInfo> {
	/** 广告请求地址 */
	private String requestUrl = null;
	/** 应用上下文 */
	private Context context = null;
	/** 广告类型,1为banner广告,2为插屏广告 */
	private int adType = 1;
	/** 屏幕方向 */
	private int screenType = 1;
	/** 应用已安装时的插屏广告计数 */
	private static int consecutiveInsertCount = 0;

	/**
	 * @param context
	 *            应用上下文
	 * @param adType
	 *            广告类型
	 * @param screenType
	 *            屏幕方向
	 * @param typeName
	 *            请求模式,如cps
	 */
	public AdFetchTask(Context context, int adType, int screenType,
			String typeName) {
		this.context = context;
		this.adType = adType;
		this.screenType = screenType;
		// The eight %s slots are filled by formatUrl in this order: type, package, screen size,
		// user id, mode, ad size, version code, position id. If formatUrl fails, requestUrl stays
		// null and fetchAd returns null without any network call.
		requestUrl = formatUrl("https://api.example/exad/get?type=%s&pname=%s&screen=%s&userid=%s&mode=%s&ad_size=%s&version=%s&channel=%s", typeName);
		if (AdConfig.debugLog)
			Log.d("GameAd", "down ad url = " + requestUrl);
		if(AdConfig.fileLog) Logger.log("GetAdImageTask", "mUrl : \n" + requestUrl);
	}

	/**
	 * 根据广告类型获取mode参数
	 * 
	 * @param adType
	 *            广告类型
	 * @return
	 */
	private int getAdMode(int adType) {
		// adType 1 maps to 4, and every other value, including 2, maps to 5; the result selects
		// the position id from AdIdProvider.
		return (adType == 1)
				? 4
				: 5;
	}

	/**
	 * 生成广告请求地址
	 * 
	 * @param str
	 *            URL格式字符串
	 * @param type
	 *            请求模式
	 * @return
	 */
	private String formatUrl(String str, String type) {
		// Stays null if the package lookup or the formatting throws.
		String formatUrl = null;
		String userId = com.qihoo.gamead.core.util.AppUtils.getUserId(context);
		String ad_size = AdConfig.defaultAdSize;
		String posId = AdIdProvider.getChannel(context, getAdMode(adType));

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// For "cps" requests, the size comes from AdConfig.cpsAdSize and the position id from
			// the QHCPS_CHANNEL config value, replacing the defaults chosen above.
			if ("cps".equals(type)) {
				ad_size = AdConfig.cpsAdSize;
				posId = com.qihoo.gamead.core.util.AppUtils.getConfigValue(context, "QHCPS_CHANNEL");
			}
			formatUrl = String.format(str, adType + "",
					com.qihoo.gamead.core.util.AppUtils.getPackageName(context), getScreenSize(screenType),
					userId, type, ad_size, packageInfo.versionCode, posId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formatUrl;
	}

	private String getScreenSize(int screenType) {
		// With width 1080 and height 1920, screenType 1 gives "1080x1920" and any other value
		// gives "1920x1080".
		return screenType == 1
				? (UIConstants.Params.getScreenWidth() + "x" + UIConstants.Params
						.getScreenHeight())
				: (UIConstants.Params.getScreenHeight() + "x" + UIConstants.Params
						.getScreenWidth());
	}

	@Override
	protected AdInfo doInBackground(String... params) {
		return fetchAd(params);
	}

	/**
	 * 请求并解析广告信息
	 * 
	 * @param params
	 * @return
	 */
	public AdInfo fetchAd(String... params) {

		// A null or empty URL means construction failed, so no request is made.
		if (TextUtils.isEmpty(requestUrl)) {
			return null;
		}

		if (AdConfig.debugLog)
			Log.d("GameAd", "doInBackground  adType =  " + adType);
		AdInfo adInfo = null;
		org.apache.http.client.methods.HttpGet httpRequest = null;
		HttpEntity httpEntity = null;

		httpRequest = new org.apache.http.client.methods.HttpGet(requestUrl);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpParams httpParams = httpClient.getParams();
			// Both the connect timeout and the read timeout are 3000 ms.
			httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					3000);
			httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any status other than 200 leaves adInfo null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				httpEntity = httpResponse.getEntity();
				String strResult = EntityUtils.toString(httpEntity);
				if (AdConfig.fileLog) {
					Logger.log("GetAdImageTask", "return : " + strResult);
				}
				if(AdConfig.debugLog) Log.d("GameAd" ,"strResult = " + strResult);
				if (!TextUtils.isEmpty(strResult)) {
					JSONObject jsonObject = new JSONObject(strResult);
					int errno = jsonObject.optInt("errno");
					jsonObject.optString("error");
					// errno 1 means failure. A missing errno reads as 0 and proceeds. A missing
					// "data" object throws and ends in the catch below.
					if (errno != 1) {
						jsonObject = jsonObject.getJSONObject("data");
						adInfo = AdInfo.parseAppInfo(jsonObject);
						if(AdConfig.debugLog) Log.d("GameAd", "action  url = " + adInfo.getAction_url());
						if(AdConfig.debugLog) Log.d("GameAd", "action strResult=" + strResult);
						if (adInfo != null) {
							adInfo.setType(adType);
							adInfo.setScreen(screenType);
							// Only "download" ads go through the installed-app check; other
							// actions go straight to the image check.
							if (adInfo.getAction()
									.equals("download")) {
								AppInfo appInfo = adInfo.getmApkInfo();
								// True when the installed versionCode is at least the ad's, for
								// example installed 7 against an advertised 5.
								if (AppUtils.isVersionAtLeast(context,
										appInfo.getPackageName(),
										appInfo.getVersionCode())) {
									if (adInfo.getType() == 1) {
										return null;
									} else if (adInfo.getType() == 2) {
										// The counter is static and shared across tasks. The first
										// installed-interstitial hit goes to 1 and calls
										// installAd; the second resets to 0 and returns null, so
										// hits alternate between the two.
										consecutiveInsertCount++;
										if (consecutiveInsertCount == 2) {
											consecutiveInsertCount = 0;
											return null;
										}
										AdInstaller.installAd(context,
												screenType);
									}
								}
							}

							// An ad with no image URL is discarded even after passing every
							// earlier check.
							if (TextUtils.isEmpty(adInfo.getImg_url())) {
								adInfo = null;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse or network exception yields null, so onPostExecute does nothing.
			adInfo = null;
			Log.d("GameAd", " e = " + e);
		} finally {
			// Runs on success and on failure, so the client's connections are always released.
			httpClient.getConnectionManager().shutdown();
		}

		return adInfo;
	}

	@Override
	protected void onPostExecute(AdInfo adInfo) {
		// Runs on the main thread with the result of doInBackground.
		startDownload(adInfo);
	}

	protected void startDownload(AdInfo adInfo) {
		// A null result starts no download.
		if (adInfo != null) {
			new AdDownloadTask(adInfo, context).start();
		}
	}

}
