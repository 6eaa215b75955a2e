/*
 * Application subclass that records itself as a static singleton at process start. It then starts
 * the report SDK, sets the SSO keys, configures the shared ImageLoader and refreshes the
 * installed-package list. getInstance returns null until onCreate has made the assignment, so it
 * must not be used before the application is created. Setting instance first lets anything called
 * later in onCreate already reach it.
 */
package com.zb.wxhbzs;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qihoo360.accounts.sso.svc.SsoConfig;
import com.zb.wxhbzs.download.InstalledPackages;

import java.io.File;

import pl.droidsonroids.gif.s;

public class AppContext extends Application {

	private static AppContext instance = null;

	public static AppContext getInstance() {
		return instance;
	}
	
	private void initSso() {
		SsoConfig.setAuthKeys("YOUR_SSO_APP_ID", "YOUR_SSO_KEY", "YOUR_SSO_SECRET");
	}
	
	private void initImageLoader(){
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		// The disk cache lives under imageloader/Cache in this app's own cache directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache");		
		// Memory-cached decodes are capped at 480x800 with a 2 MB memory cache, and LIFO order
		// loads the most recently requested image first. The downloader uses a 5 s connect timeout
		// and a 30 s read timeout. defaultDisplayImageOptions is set twice, and the later call,
		// with memory caching on, is the one that takes effect.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(480, 800).threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2*1024*1024).diskCacheSize(50*1024*1024)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.diskCache(new UnlimitedDiskCache(cacheDir))
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			.imageDownloader(new BaseImageDownloader(this, 5*1000, 30*1000))
			.defaultDisplayImageOptions(displayImageOptions)
			.writeDebugLogs()
			.build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		com.qihoo.sdk.report.ReportSdk.start(getApplicationContext());
		
		initSso();
		initImageLoader();
		InstalledPackages.getInstance().refresh(this);
		
		s.a(getApplicationContext());
	}

}
