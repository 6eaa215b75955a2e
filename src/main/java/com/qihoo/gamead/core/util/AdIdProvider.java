package com.qihoo.gamead.core.util;

import android.content.Context;

import com.qihoo.gamead.util.AppUtils;

/**
 * The id of an ad place: the host APK's channel and the place's code (1 soft wall, 2 game wall,
 * 4 banner, 5 interstitial, 6 both walls).
 */
public class AdIdProvider {

	public static String getChannel(Context context, int code) {
		return AppUtils.getApkChannel(context) + "_" + code;
	}
}
