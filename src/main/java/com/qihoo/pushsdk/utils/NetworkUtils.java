/*
 * Answers questions about the device's current network from ConnectivityManager and WifiManager.
 * Each query returns false or null when the service or the active network is missing. It also
 * checks strings for dotted IPv4 form.
 */
package com.qihoo.pushsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and a missing active network both lead callers to report no
		// connection.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Tells only that the active network is of wifi type, not that it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The name the network gives itself (a mobile network's APN, such as "cmwap"), or null.
	 */
	public static String getNetworkTypeName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? null : info.getExtraInfo();
	}

	/**
	 * The SSID of the current wifi, or null.
	 */
	public static String getWifiName(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager == null ? null : manager.getConnectionInfo();
		// The SSID is returned as the platform reports it, which can be wrapped in double quotes.
		return info == null ? null : info.getSSID();
	}

	/**
	 * A dotted IPv4 address: four numbers from 0 to 255.
	 */
	public static boolean isValidIp(String ip) {
		if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return false;
		}
		for (String part : ip.split("\\.")) {
			// Leading zeros are accepted: "010" parses as 10.
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
