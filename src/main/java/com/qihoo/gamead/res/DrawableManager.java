package com.qihoo.gamead.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.qihoo.gamead.core.util.Logger;

import java.io.InputStream;

/**
 * The SDK's own images, files (*.dat) beside this class. They are drawn for xhdpi screens and
 * scaled to the host's density once init has been called.
 */
public class DrawableManager {

	private static DrawableManager instance;

	private int targetDensity = 0;

	public static synchronized DrawableManager getInstance() {
		if (instance == null) {
			instance = new DrawableManager();
		}
		return instance;
	}

	public void init(Context context) {
		targetDensity = context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * A new bitmap of the named image, or null when there is no such image.
	 */
	public Bitmap getImageFromSrcFile(String name) {
		try (InputStream in = DrawableManager.class.getResourceAsStream(name)) {
			if (in == null) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (targetDensity != 0) {
				options.inDensity = DisplayMetrics.DENSITY_XHIGH;
				options.inTargetDensity = targetDensity;
			}
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			Logger.logError("DrawableManager", e);
			return null;
		}
	}
}
