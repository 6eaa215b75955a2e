package com.qihoo.gamead.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Who asks for ads: the SDK's user id, the host's package name and the host's manifest
 * meta-data (ANMOB_MODE, QHCPS_CHANNEL).
 */
public class AppUtils {

	/**
	 * Made once per install and kept in the SDK's preferences.
	 */
	public static String getUserId(Context context) {
		String userId = com.qihoo.gamead.util.AppUtils.getConfigValue(context, "user_id");
		if (TextUtils.isEmpty(userId)) {
			userId = UUID.randomUUID().toString().replace("-", "");
			com.qihoo.gamead.util.AppUtils.saveConfigValue(context, "user_id", userId);
		}
		return userId;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The host's <meta-data> value of that name, or null.
	 */
	public static String getConfigValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
