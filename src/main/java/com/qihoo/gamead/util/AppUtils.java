/*
 * Static helpers over Android services: launching and installing apps, checking network, storage
 * and installed versions, reading private files, and storing config strings in a private
 * preferences file. getApkChannel combines them. It reads a cached channel from that preferences
 * file, falls back to reading it from the APK with ChannelReader, and caches what it finds through
 * saveConfigValue. Several helpers swallow errors and return false, an empty string or null
 * instead of throwing.
 */
package com.qihoo.gamead.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.channel.ChannelReader;
import com.qihoo.gamead.core.util.Logger;

import java.io.FileInputStream;

public class AppUtils {

    public static void launchApp(Context context, String packageName){
        try{
            Intent intent;
            PackageManager pm = context.getPackageManager();
            // Any exception from the lookup or from starting the activity is swallowed, leaving
            // the call without effect.
            intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }catch (Exception e){
        }

    }

    /**
     * 判断Sdcard是否已经加载。
     * @return
     */
    public static boolean isSdCardMounted(){
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context)
    {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null){
                return false;
            }
            else
            {
                // Returns true at the first network that is connected or connecting. A null array,
                // no such network, or any Throwable gives false.
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    int count = networkInfos.length;
                    for (int j = 0; j < count; ++j) {
                        if (networkInfos[j].isConnectedOrConnecting() ) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            }

        } catch (Throwable e) {

        }
        return false;
    }

    public static boolean isInstalledVersion(Context context,String strPackage,long versionCode) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(strPackage, 0);
            if(info == null){
                return false;
            }
            // Requires an exact versionCode match: installed 5 asked 5 gives true, and installed 5
            // asked 4 gives false. A package that is not installed gives false.
            if( strPackage.equalsIgnoreCase(info.packageName) && versionCode == info.versionCode){
                return true;
            }
        } catch (PackageManager.NameNotFoundException ex) {

        }
        return false;
    }

	/**
	 * 保存u360_config=config_name:config_value
	 * @param context
	 * @param config_name
	 * @param config_value
	 * @return
	 */
	public static boolean saveConfigValue(Context context, String config_name,
			String config_value) {
		SharedPreferences prefs = context.getSharedPreferences("u360_config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(config_name, config_value);
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}


	/**
	 * 获取SDcard剩余空间
	 * @return 剩余字节数
	 */
	public static long getAvailableStorage(){
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// nBlkSize is a long, so the product is computed in long arithmetic; for example, 4096 ×
		// 1000 blocks gives 4,096,000 bytes.
		long nBlkSize = fs.getBlockSize();
		return nBlkSize * fs.getAvailableBlocks();
	}



	/**
	 * getApkChannel逻辑：（1）先从u360_config中获取apk_channel值
	 * （2）若获取不到，再从apk文件中读取，并存入u360_config里
	 * （3）若仍没有得到渠道值，返回默认的"qch_default"
	 *
	 * @param context
	 * @return
	 */
	public static String getApkChannel(Context context) {
		String loadApkChannel = getConfigValue(context,
				"apk_channel");
		Logger.log("getApkChannel", "loadApkChannel=" + loadApkChannel);
		// The APK is read only when nothing is cached under "apk_channel".
		if (TextUtils.isEmpty(loadApkChannel)) {
			String packedApkPath = context.getApplicationInfo().sourceDir;
			String metaApkChannel = null;

			if (!TextUtils.isEmpty(packedApkPath)) {
				metaApkChannel = ChannelReader.readChannel(packedApkPath);

				Logger.log("Reader loadChannel", "Channel=" + metaApkChannel);

				// 判断渠道合法性
				if (!TextUtils.isEmpty(metaApkChannel)) {
					String errc = "err";
					boolean bErrc = metaApkChannel.startsWith(errc);
					// A channel that starts with "err" and is longer than that prefix keeps its
					// suffix after the default channel name, so "err12" becomes "qch_default12"; a
					// bare "err" is kept unchanged.
					if (bErrc && metaApkChannel.length() > errc.length()) {
						// 保存error渠道号
						int subLen = errc.length();
						metaApkChannel = "qch_default"
								+ metaApkChannel.substring(subLen);
					}

					// Caching the result means later calls skip reading the APK.
					if (!TextUtils.isEmpty(metaApkChannel)) {
						saveConfigValue(context, "apk_channel",
								metaApkChannel);
						Logger.log("getApkChannel", "saveApkChannel="
								+ metaApkChannel);
					}
				}

			}

			// If the APK gives no channel, the default is returned but not saved, so the next call
			// reads the APK again.
			loadApkChannel = !TextUtils.isEmpty(metaApkChannel) ? metaApkChannel
					: "qch_default";

		}

		return loadApkChannel;
	}

    public static void installApk(Context context,String strPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the package installer on the file at strPath in a new task.
        intent.setDataAndType(
                Uri.parse("file:///" + strPath),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isVersionAtLeast(Context context,String strPackage,long versionCode) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(strPackage, 0);
            if(info == null){
                return false;
            }
            // Unlike isInstalledVersion, any installed versionCode at or above the requested one
            // counts; for example, installed 7 asked 5 gives true.
            if( strPackage.equalsIgnoreCase(info.packageName) && versionCode <= info.versionCode){
                return true;
            }
        } catch (PackageManager.NameNotFoundException ex) {

        }
        return false;
    }

	public static void showToast(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String readFileContent(Context context , String fileName)
	{
		String result = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			// The buffer is sized from available() and filled with a single read. Any failure
			// returns the initial empty string.
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			result = new String(buffer, "UTF-8");
			fin.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过config_name获取u360_config中的config_value值
	 * @param context
	 * @param config_name
	 * @return
	 */
	public static String getConfigValue(Context context, String config_name) {

		SharedPreferences prefs = context.getSharedPreferences("u360_config",
				Context.MODE_PRIVATE);
		// Returns null for an absent key; getApkChannel treats null as empty.
		return prefs.getString(config_name, null);
	}
}
