package com.qihoo.gamead.download;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.entity.AdInfo;
import com.qihoo.gamead.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad's image into the cache and broadcasts ACTION_DOWNLOAD_COMPLETE with the ad
 * ("adinfo") and the image file ("realpath"). The file keeps the URL's extension, so a GIF is
 * recognised by its path.
 */
public class AdDownloadTask extends Thread {

	public static final String ACTION_DOWNLOAD_COMPLETE = "com.qihoo.gamead.action.AD_IMAGE_DOWNLOADED";

	private final AdInfo adInfo;
	private final Context context;

	public AdDownloadTask(AdInfo adInfo, Context context) {
		this.adInfo = adInfo;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		String url = adInfo.getImg_url();
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		File file = new File(new File(context.getCacheDir(), "u360_ad"),
				HashUtil.hash(url) + (dot >= 0 ? name.substring(dot) : ""));
		try {
			download(url, file);
			Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
			intent.setPackage(context.getPackageName());
			intent.putExtra("adinfo", adInfo);
			intent.putExtra("realpath", file.getPath());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			Logger.logError("AdDownloadTask", e);
		}
	}

	/**
	 * Writes the body of a 200 reply to the file, creating its folder; throws otherwise.
	 */
	static void download(String url, File file) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(3000);
		try {
			if (connection.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
		} finally {
			connection.disconnect();
		}
	}
}
