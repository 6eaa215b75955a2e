/*
 * Shows a game-exchange wall or an app detail popup, and fetches the tab URLs the wall needs.
 * onCreate prepares directories, initializes the drawable and download managers and starts
 * DownloadService. It then either shows PopupLayout for an AppInfo passed in the intent, or
 * registers the package-finish receiver, shows LoadingView and calls loadTabsIfNeeded. Tab URLs
 * live in static AdConfig fields shared across instances. requestTabs posts to the ad endpoint and
 * hands the body to parseTabs, which fills AdConfig and signals handler with message 1 or 2.
 * onDestroy undoes the registration and releases the views.
 */
package com.qihoo.gamead.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamead.activity.layout.GameListView;
import com.qihoo.gamead.activity.layout.LoadingView;
import com.qihoo.gamead.activity.layout.PopupLayout;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.core.stats.EventReporter;
import com.qihoo.gamead.core.util.AdIdProvider;
import com.qihoo.gamead.core.util.AppUtils;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.download.DownloadManager;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.res.UIConstants;
import com.qihoo.gamead.util.common.WallStyle;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAppActivity extends Activity {
	
	private static Object lock = new Object();
	private GameListView exchangeView = null;
	private PopupLayout detailView = null;
	private BroadcastReceiver installReceiver = null;
	private Handler handler = new ExchangeHandler(this);
	
	
	
	/**
	 * Fills the eight %s placeholders of urlmodel in order: type, pname, screen, userid, mode,
	 * version, control, channel. Any exception, such as missing package info, is printed and null
	 * is returned.
	 */
	private String buildUrl(String urlmodel) {
		String userId = AppUtils.getUserId(this);
		String uri = null;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			uri = String.format(
					urlmodel,
					"3", // type
					AppUtils.getPackageName(this), // pname
					getScreenSize(), // screen
					userId, // userid
					"exchange", // mode
					pi.versionCode, // version
					1, // control
					AdIdProvider.getChannel(this, getPlatformCode())); // channel
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	public static void createDirectories() {
		final String APP_DIR = "sdcard/u360/apk/";
		final String APP_ICON = "sdcard/u360/icon/";
		File appDir = new File(APP_DIR);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		File iconDir = new File(APP_ICON);
		if (!iconDir.exists()) {
			iconDir.mkdirs();
		}
	}
	
	/**
	 * The receiver is created once and reused, but it is registered on every call, so each call
	 * needs a matching unregisterInstallReceiver.
	 */
	private void registerInstallReceiver() {
		if(installReceiver == null) {
			installReceiver = new PackageFinishReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.u360.lightapp.PACKAGE_FINISH");
		registerReceiver(installReceiver, filter);
	}
	
	private void showLoading(Context context) {
		setContentView(new LoadingView(context));
	}
	
	// message 1: tabs loaded, message 2: loading tabs failed
	private void parseTabs(String strResult)
	{
		// Null or blank input is reported as failure without parsing; requestTabs passes null on
		// network or status failures.
		if(strResult==null || "".equals(strResult.trim())){
			handler.sendEmptyMessage(2);
			return;
		}
		
		
		Logger.log("LightAppActivity", "strResult:" + strResult);
		try
		{
			JSONObject jsonObject = new JSONObject(strResult);
			int errno = jsonObject.optInt("errno");
			String error = jsonObject.optString("error");
			
			if(0 != errno)
			{
				if(null != error)
				{	
					handler.obtainMessage(2, error).sendToTarget();
					return;
				}
				else
				{
					handler.sendEmptyMessage(2);
					return;
				}
			}
			
			// A missing data, tabs or tab_url key throws JSONException, which is reported as
			// message 2; URLs already stored for earlier indexes before the throw stay set.
			JSONObject data = jsonObject.getJSONObject("data");
			JSONArray array = data.getJSONArray("tabs");			
			for(int i = 0;i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				String tab_url = json.getString("tab_url");
				// Indexes 0 to 3 go to the first to fourth tab URL and extra tabs are ignored;
				// with fewer than four tabs, the remaining AdConfig fields keep their old values.
				switch (i) {
				case 0:
					AdConfig.firstTabUrl = tab_url;
					break;
				case 1:
					AdConfig.secondTabUrl = tab_url;
					break;
				case 2:
					AdConfig.thirdTabUrl = tab_url;
					break;		
				case 3:
					AdConfig.fourthTabUrl = tab_url;					
					break;
				default:
					break;
				}					
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(2);
			e.printStackTrace();
			return;
		}
		handler.sendEmptyMessage(1);
				
	}

	private void unregisterInstallReceiver() {
		if(installReceiver != null) {
			unregisterReceiver(installReceiver);
			installReceiver = null;
		}
	}
	
	/**
	 * This runs on every onCreate before the intent is inspected, so the service starts on both
	 * the detail path and the wall path.
	 */
	private void startDownloadService() {
		Intent downloadService = new Intent(this, DownloadService.class);
		downloadService.putExtra("op", 1);
		startService(downloadService);
	}
	
	/**
	 * WallStyle.displayType decides which cached URLs are required: type 1 needs the first, type 2
	 * the second, and any other type both the third and fourth. When they are present, message 1
	 * is sent at once and no request is made.
	 */
	private void loadTabsIfNeeded() {
		
		boolean needRequestTabs = false;
		switch (WallStyle.displayType) {
		case 1:
			if(TextUtils.isEmpty(AdConfig.firstTabUrl)) {
				needRequestTabs = true;
			}				
			break;
		case 2:
			if(TextUtils.isEmpty(AdConfig.secondTabUrl)) {
				needRequestTabs = true;
			}
			break;
		default:
			if(TextUtils.isEmpty(AdConfig.thirdTabUrl) 
					|| TextUtils.isEmpty(AdConfig.fourthTabUrl)) {
				needRequestTabs = true;
			}
			break;
		}
		if(needRequestTabs) {
			new TabsLoader(this).start();
		} else {
			handler.sendEmptyMessage(1);
		}
		
	}
	

	
	@SuppressWarnings("deprecation")
	final void requestTabs() {

		// The static lock serializes requests across all instances of this activity; each request
		// builds its own client and shuts it down on every exit path below.
		synchronized (lock) {
			HttpClient httpClient = new DefaultHttpClient();
			// 连接超时
			httpClient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT,
					3*1000);
			// 请求超时
			httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
					3*1000);		
			String contentUrl = buildUrl("https://ads.example/exad/get?type=%s&pname=%s&screen=%s&userid=%s&mode=%s&version=%s&control=%s&channel=%s");

			HttpPost httppost = new HttpPost(contentUrl);
			HttpResponse response = null;
			try {
				response = httpClient.execute(httppost);
			} catch (IOException e1) {
				parseTabs(null);
				e1.printStackTrace();
				httpClient.getConnectionManager().shutdown();
				return;
			}

			// Only status 200 is parsed; any other status, or a body that cannot be read, also
			// reaches parseTabs as null and so becomes message 2.
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				String strResult = null;
				try {
					HttpEntity entity = response.getEntity();
					strResult = EntityUtils.toString(entity);
				} catch (Exception e) {
					strResult = null;
				}

				parseTabs(strResult);
			} else {
				parseTabs(null);
			}
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	
	/**
	 * Maps displayType 1 to 1, 2 to 2 and anything else to 6; buildUrl passes the result to
	 * AdIdProvider.getChannel.
	 */
	private int getPlatformCode() {
		int code = 0;
		switch (WallStyle.displayType) {
		case 1:
			code = 1;
			break;
		case 2:
			code = 2;
			break;
		default:
			code = 6;
			break;
		}
		return code;
	}
	
	
	
	/**
	 * Height comes first: a screen 1920 high and 1080 wide gives 1920x1080.
	 */
	private String getScreenSize() {
		return UIConstants.Params.getScreenHeight() +"x"+ UIConstants.Params.getScreenWidth();
	}
	
	public void showExchangeWall(Context context) {
		EventReporter.report(context, "360ad_wall_load", null);
		
		exchangeView = new GameListView(this,"exchange");
		exchangeView.setOnActionBackClickListener(new ActionBackListener(this));
		setContentView(exchangeView);
	}
	
	public void showAppDetail(AppInfo appInfo) {
		detailView = new PopupLayout(this, appInfo);
		setContentView(detailView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createDirectories();
		DrawableManager.getInstance().init(getApplicationContext());
		
		DownloadManager.getInstance().init(this);
		
		startDownloadService();
		
		// A non-empty detail URL wins. Otherwise a valid AppInfo opens the detail only when
		// DownloadManager knows no app with that package, or knows it with a different
		// versionCode.
		Intent intent = getIntent();
		if(intent != null) {
			Serializable s = intent.getSerializableExtra("appInfo");
			if(s != null && s instanceof AppInfo) {
				AppInfo appInfo = (AppInfo)s;
				if(!TextUtils.isEmpty(appInfo.getDetailUrl())) {
					showAppDetail(appInfo);
					return;
				}
				if(!appInfo.isInvalid()) {
					AppInfo current = DownloadManager.getInstance().getAppInfo(appInfo.getPackageName());
					// same version already known: fall through to the exchange wall
					if(current == null || current.getVersionCode() != appInfo.getVersionCode()) {
						showAppDetail(appInfo);
						return;
					}
				}
			}
		}
		
		// Only the wall path registers the receiver, so on the detail path
		// unregisterInstallReceiver finds null and does nothing.
		registerInstallReceiver();
		showLoading(this);
		loadTabsIfNeeded();			
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		
		unregisterInstallReceiver();
		
		if(exchangeView != null) {
			exchangeView.release();
		}
		if(detailView != null) {
			detailView.resetLayout();
		}
		
		super.onDestroy();
	}
}
