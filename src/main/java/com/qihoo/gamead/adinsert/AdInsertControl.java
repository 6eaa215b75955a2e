/*
 * Keeps one insert-ad controller per key, created on demand in getInstance, and shows each ad as a
 * floating window on the application's WindowManager with TYPE_PRIORITY_PHONE, not focusable and
 * not touch-modal. MonitorHandler drives show, hide, makeVisible and remove as the app enters or
 * leaves the foreground. showInsertAd builds image or GIF content into rootLayout, sizes the
 * window from the ad's image size, and attaches or re-lays out the window. showCount, requestCount
 * and hasAttached decide whether rootLayout is added again or only updated, and clearView drops
 * the root after the click and close listeners remove the window.
 */
package com.qihoo.gamead.adinsert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.config.AdConfig;
import com.qihoo.gamead.core.stats.EventReporter;
import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.download.DownloadService;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.entity.AppInfo;
import com.qihoo.gamead.lightapp.activity.CpsAppActivity;
import com.qihoo.gamead.res.DrawableManager;
import com.qihoo.gamead.ui.gif.GifView;
import com.qihoo.gamead.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * 广告弹窗的显示控制器
 */
public class AdInsertControl {

	Context context = null;
	RelativeLayout rootLayout;
	WindowManager windowManager = null;
	private WindowManager.LayoutParams windowParams = null;
	private boolean pendingShow = false;
	/**
	 * showCount counts successful addView calls and requestCount counts showInsertAd calls;
	 * neither is reset anywhere in this class.
	 */
	private int showCount = 0,requestCount = 0;
	private boolean hasAttached = false;
	/**
	 * Guarded by the synchronized block in getInstance; entries are never removed, so each
	 * controller lives as long as the class.
	 */
	private static Map<String, AdInsertControl> instances = new HashMap<String, AdInsertControl>();
	private View contentView; // 显示的页面内容区
	AdInfo adInfo;//广告info
	AdInsertLinstener listener = null;
	private String imagePath;//图片路径
	private String key = "";
	
	/**
	 * Holds the bitmap of the last plain image decoded in buildContent.
	 */
	private Bitmap bitmap = null;

	private AdInsertControl() {
	}

	/**
	 * A null or blank key returns null instead of a controller. Holding the map lock makes the
	 * lookup and insert one step, so two threads asking for the same key get the same instance.
	 */
	public static AdInsertControl getInstance(String key) {
		AdInsertControl adinsertcontrol = null;
		if (key == null || "".equals(key.trim()))
			return null;
		synchronized (instances) {
			adinsertcontrol = instances.get(key);
			if (adinsertcontrol == null) {
				adinsertcontrol = new AdInsertControl();
				adinsertcontrol.key = key;
				instances.put(key, adinsertcontrol);
			}
		}
		return adinsertcontrol;
	}

	/**
	 * Does nothing for a null AppInfo. Otherwise it starts DownloadService with the extras appInfo
	 * and op, using the context stored by show or showInsertAd.
	 */
	final void sendDownloadIntent(AppInfo appInfo, int op) {
		if (appInfo != null) {
			Intent it = new Intent(context, DownloadService.class);
			it.putExtra("appInfo", appInfo);
			it.putExtra("op", op);
			context.startService(it);
		}
	}

	/**
	 * Acts only when no root exists, creating the root and the window manager lazily from the
	 * application context. It attaches unless showCount is exactly 1. The first call attaches and
	 * raises showCount to 1, so a later call made while the count is still 1 builds a root but
	 * leaves it detached.
	 */
	private void showWindow(Context context) {
		if (rootLayout == null) {
			this.context = context;
			if(windowParams == null)
				windowParams =createWindowParams(this.context);

			if (rootLayout == null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				rootLayout = new RelativeLayout(this.context);
				rootLayout.setLayoutParams(params);
			}
			if (windowManager == null) {
				windowManager = (WindowManager) this.context
						.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			}
			/**
			 * 在2次（包括2次）请求之间，都不能再重复添加View到WindowsManager中
			 */
			if (showCount != 1) {
				windowManager.addView(rootLayout, windowParams);
				if(AdConfig.debugLog)
					Log.d("AdInsert","have show in handler!!!!");
				showCount++;
				hasAttached = true;
			}
		}
		Logger.log("AdInsert", "是空的吗show:wmParams:" + windowParams);
	}

	/**
	 * A GifView is released before being dropped; plain images are simply dropped. The callers have
	 * removed the window, so the root goes too and the next ad gets a new one.
	 */
	final void clearView() {
		if (contentView != null && contentView instanceof GifView)
			((GifView) contentView).release();
		contentView = null;
		rootLayout = null;
	}

	/**
	 * Content appears only when imagePath is set. A path ending in gif gets an animated GifView,
	 * and any other path gets a bitmap decoded from the file. The method reuses an existing root,
	 * such as the hidden one from show, or makes a new one, then stacks the close button over the
	 * top-right corner.
	 */
	private void buildContent(Context ctx) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (AdConfig.debugLog) {
			Log.d("AdInsert", "insert ad real path = " + imagePath);
		}
		if (imagePath != null) {
			
			if (imagePath.endsWith("gif")) {
				contentView = new GifView(ctx);
				((GifView) contentView).setGifImage(imagePath);
				((GifView) contentView).play();
			} else {
				contentView = new ImageView(ctx);
				bitmap = BitmapFactory.decodeFile(imagePath);
				contentView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			contentView.setLayoutParams(params);
			contentView.setOnClickListener(new AdInsertClickListener(this));
			if (rootLayout == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				rootLayout = new RelativeLayout(context);
				rootLayout.setLayoutParams(lp);
			}
			rootLayout.addView(contentView);

			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					60, 60);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			ImageView close = new ImageView(ctx);
			close.setOnClickListener(new AdCloseClickListener(
					this));
			Bitmap closeBitmap = DrawableManager.getInstance()
					.getImageFromSrcFile("close.dat");
			close.setImageDrawable(new BitmapDrawable(context.getResources(),
					closeBitmap));
			close.setLayoutParams(closeParams);
			rootLayout.addView(close);
		}
	}

	/**
	 * Pixel width in the current orientation; callers swap values so the larger side ends up in
	 * screenWidth.
	 */
	private static int getScreenWidth(Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Type, flags, gravity and format match what showInsertAd builds. The returned window is 0 by
	 * 0 at offset 0,0, so the attach from showWindow takes no space until showInsertAd updates the
	 * layout.
	 */
	private WindowManager.LayoutParams createWindowParams(Context context) {
		WindowManager.LayoutParams wParams = new WindowManager.LayoutParams();
		wParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		wParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wParams.gravity = Gravity.CENTER;
		wParams.format = PixelFormat.RGBA_8888;
		int screenWidth = getScreenWidth(context);
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		if (screenWidth < screenHeight) {
			int t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
		}

		if (screenHeight > 480) {
			wParams.width = 480;
			wParams.height = 700;

		} else {
			wParams.width = screenHeight / 2;
			wParams.height = screenWidth / 2;
		}
		wParams.width = 0;
		wParams.height = 0;
		wParams.x = 0;
		wParams.y = 0;
		return wParams;
	}

	/**
	 * Leaves showCount and hasAttached unchanged, so the next showWindow call still sees the old
	 * count.
	 */
	public void remove() {
		if (rootLayout != null) {
			// a root built while another ad's window was counted was never attached
			if (rootLayout.getParent() != null)
				windowManager.removeView(rootLayout);
			rootLayout = null;
		}
	}

	/**
	 * Attaches an empty root through showWindow and hides it at once, so a later showInsertAd can
	 * fill and resize it in place; does nothing while a root exists.
	 */
	public void show(Context context) {
		if (rootLayout == null) {
			showWindow(context);
			hide();
		}
	}
	
	/**
	 * adInfo must not be null because the log line reads it first. On a 720x1280 screen, a
	 * 600x800 image gives a 600x800 window, while an 800-wide image gives 360x640.
	 */
	public void showInsertAd(Context context, AdInfo adInfo, String imagePath) {
		Logger.log("QAdInsertControl", "QAdInstertControl.setWMParams:"
				+ adInfo.getMode() + "," + adInfo.getImg_width() + ","
				+ adInfo.getImg_width() + ",type=" + adInfo.getType());
		this.context = context;
		this.imagePath = imagePath;
		this.adInfo = adInfo;
		// A first request is the one case where the empty root from show may already be attached,
		// which the check below relies on.
		requestCount++;

		WindowManager.LayoutParams wParams = new WindowManager.LayoutParams();
		wParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		wParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wParams.gravity = Gravity.CENTER;
		wParams.format = PixelFormat.RGBA_8888;
		// 设置宽高
		int screenWidth = getScreenWidth(context);
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		if (screenWidth < screenHeight) {
			int t = screenWidth;
			screenWidth = screenHeight;
			screenHeight = t;
		}
		if (screenHeight > this.adInfo.getImg_width()) {
			wParams.width = this.adInfo.getImg_width();
			wParams.height = this.adInfo.getImg_height();
		} else {
			wParams.width = screenHeight / 2;
			wParams.height = screenWidth / 2;
		}
		// 设置对于界面的位置
		wParams.x = 0;
		wParams.y = 0;
		windowParams = wParams;
		if (windowManager == null) {
			windowManager = (WindowManager) this.context
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		// Content goes into the current root before the attach decision below, so a root that is
		// already attached gets the image in place.
		buildContent(context);
		/**
		 * 在2次（包括2次）请求之间，都不能再重复添加View到WindowsManager中
		 */
		if (requestCount == 1 && showCount == 1 && hasAttached) {
			if (AdConfig.debugLog) {
				Log.d("AdInsert", "can't add view");
			}
		} else {
			if (AdConfig.debugLog) {
				Log.d("AdInsert", "set para add view");
			}
			try{
				// A failed addView is swallowed; the getParent check below then finds the root
				// detached.
				windowManager.addView(rootLayout, windowParams);
				showCount++;
			}catch(Exception e){
				
			}
		}
		// Applies the new size to the attached window; a root the window manager refused is
		// dropped and nothing is shown.
		if (rootLayout.getParent() == null) {
			clearView();
			return;
		}
		// Resizes the window to the ad's size whether the root was just added here or attached
		// earlier by show.
		windowManager.updateViewLayout(rootLayout, windowParams);
		if (adInfo != null && "exchange".equals(adInfo.getMode()))
			EventReporter.report(this.context, "360ad_insert_show", null);
	}

	public void setListener(AdInsertLinstener listener) {
		this.listener = listener;
	}

	/**
	 * Only changes visibility; a root that was removed or cleared is not attached again.
	 */
	public void makeVisible() {
		if (rootLayout != null)
			rootLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the popup JSON from the app's files directory. It launches an activity with the parsed
	 * AppInfo when that AppInfo has a detail URL, or when the installed package is below its
	 * version code and the download URLs, logo URL and local logo file all exist. Ads in cps mode
	 * open CpsAppActivity and all others open ExchangeAppActivity. Returns false when the file is
	 * missing or empty, when parsing gives null, or when the checks fail.
	 */
	public boolean launchAppIfReady(Context ctx) {

		File popupFile = new File(ctx.getFilesDir().getPath(), "popup");
		boolean hasLaunched = false;

		if (popupFile.exists()) {
			String jsonStr = AppUtils.readFileContent(ctx, "popup");
			if (!TextUtils.isEmpty(jsonStr)) {
				AppInfo appInfo = AppInfo
						.parseAppInfoFromPopupMessage(jsonStr);
				if (appInfo != null) {
					// If version already exists, not launch popup window.
					if (!TextUtils.isEmpty(appInfo.getDetailUrl())
							|| (!AppUtils.isVersionAtLeast(ctx,
									appInfo.getPackageName(),
									appInfo.getVersionCode())
									&& !TextUtils
											.isEmpty(appInfo.getDownloadUrls())
									&& !TextUtils.isEmpty(appInfo.getLogoUrl()) && (new File(
										appInfo.getLocalLogoPath())).exists())) {
						Intent it = null;
						if (adInfo != null && "cps".equals(adInfo.getMode()))
							it = new Intent(ctx, CpsAppActivity.class);
						else
							it = new Intent(ctx, ExchangeAppActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("appInfo",
								appInfo);
						ctx.startActivity(it);
						hasLaunched = true;
					}
				}
			}
		}
		return hasLaunched;
	}

	/**
	 * GONE keeps the window attached but hides the root so it takes no layout space.
	 */
	public void hide() {
		if (rootLayout != null)
			rootLayout.setVisibility(View.GONE);
	}

}
