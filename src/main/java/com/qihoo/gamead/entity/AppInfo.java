/*
 * Describes a downloadable app: identifiers, name, logo, version, package, download URL, size and
 * download or install state. Three static parsers build it from different JSON shapes, each
 * resetting status and progress and deriving localLogoPath from a hash of the logo URL. Local APK
 * and temp-file paths are computed from packageName on every call, so they follow later setter
 * changes. compareApkSize accepts a local file slightly larger than the recorded size, and
 * isInvalid reports when fields a download needs are missing.
 */
package com.qihoo.gamead.entity;

import android.text.TextUtils;

import com.qihoo.gamead.core.util.Logger;
import com.qihoo.gamead.util.HashUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONObject;

/*
 * 描述了 APK 的信息，这包括我们使用的标识符、版本、名字、图标 URL、下载链接、包名。
 */
public class AppInfo implements Serializable {

	public static final int APPTYPE_DOWNLOAD = 0;
	public static final int APPTYPE_DOWNLOADED = 3;
	public static final int APPTYPE_UPGRADE = 1;

	/**
	 * Values for apkStatus; every parser resets it to STATUS_DEFAULT, and after that only
	 * setApkStatus changes it.
	 */
	public static final String STATUS_DEFAULT = "DEFAULT";
	public static final String STATUS_CREATED = "CREATED";
	public static final String STATUS_DOWNLOADING = "DOWNLOADING";
	public static final String STATUS_PAUSE = "PAUSE";
	public static final String STATUS_DOWNLOADED = "DOWNLOADED";
	public static final String STATUS_INSTALLED = "INSTALLED";
	public static final String STATUS_UPGRADE = "UPGRADE";
	public static final String STATUS_INSTALLED_CREDIT = "INSTALLED_CREDIT";
	private static final long serialVersionUID = -8113962740618484395L;
	private String softId = "";

	private String softName = "";

	private String logoUrl = "";

	private long versionCode = 0;

	private String versionName = "";

	private String packageName = "";

	private String downloadUrls = "";

	private long apkSize = 0;

	private int credit;
	private int downloadStatus;
	/**
	 * The parsers start every record at downloadStatus 1 and progress 0.
	 */
	private int downloadProgress;
	private String localLogoPath;
	/**
	 * Set to 1 by the String parser and the popup parser, and to 0 by the JSONObject parser.
	 */
	private int toInstall = 0;
	private int type = 0;
	/**
	 * Only setApkSize and setApkSizeStr fill this; the parsers assign apkSize directly, so a
	 * parsed record keeps "" here.
	 */
	private String apkSizeStr = "";
	private String detail = "";
	private String md5 = "";
	private String apkStatus = STATUS_DEFAULT;
	private String fromAdType = "";
	private String detailUrl;

	private static final String TAG = "AppInfo";

	/**
	 * Number of extra bytes compareApkSize tolerates in the local file.
	 */
	private static final int PACKAGE_DIFF_SIZE = 68; // apkSize字段允许的差值大小。

	/**
	 * localLogoPath is not assigned here and stays null until a parser or setLogoUrl derives it.
	 */
	public AppInfo() {
		softId = "";
		softName = "";
		logoUrl = "";
		versionCode = 0;
		versionName = "";
		packageName = "";
		apkSize = 0;
		downloadUrls = "";
		apkStatus = STATUS_DEFAULT;
		apkSizeStr = "";
		detail = "";
		md5 = "";
		detailUrl = "";
	}

	/**
	 * Converts bytes to megabytes with at most two decimals, e.g. 1572864 gives "1.5M" and 5000000
	 * (about 4.768) gives "4.77M".
	 */
	private static String formatFileSizeToString(long fileSize) {
		return String.format("%sM", new DecimalFormat("#.##").format(fileSize / 1024.0F / 1024.0F));
	}

	/**
	 * The file name comes from HashUtil.hash of the URL, so the same logo URL always maps to the
	 * same cache file; an empty or null URL gives null.
	 */
	private static String getLocalLogoPath(String logoURL) {
		if (!TextUtils.isEmpty(logoURL)) {
			// 本地缓存文件名
			return "sdcard/u360/icon/" + HashUtil.hash(logoURL);
		}

		return null;
	}

	/**
	 * Returns null when the message is empty or is not valid JSON, because the JSONException is
	 * caught before any object exists.
	 */
	public static AppInfo parseAppInfo(String message) {
		AppInfo obj = null;

		try {
			if (!TextUtils.isEmpty(message)) {
				JSONObject jsonObj = new JSONObject(message);

				if (null != jsonObj) {
					obj = new AppInfo();
					obj.softId = jsonObj.optString("soft_id");
					obj.softName = jsonObj.optString("soft_name");
					obj.logoUrl = jsonObj.optString("logo_url");
					obj.localLogoPath = getLocalLogoPath(obj.logoUrl);

					obj.versionCode = jsonObj.optInt("version_code");
					obj.packageName = jsonObj.optString("pname");
					obj.versionName = jsonObj.optString("version_name");
					obj.apkSize = jsonObj.optLong("apk_size");
					obj.credit = jsonObj.optInt("credit");
					obj.downloadUrls = jsonObj.optString("download_url");
					obj.apkStatus = STATUS_DEFAULT;
					obj.downloadStatus = 1;
					obj.downloadProgress = 0;
					obj.toInstall = 1;
					// Logs the whole raw message for every successful parse.
					Logger.log(TAG, "appInfoString:" + message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Returns null only for null input; this shape uses "name", "apkid" and "down_url", and
	 * neither md5 nor detailUrl is read.
	 */
	public static AppInfo parseAppInfo(JSONObject jsonObj) {
		AppInfo obj = null;
		if (jsonObj == null) {
			return obj;
		}
		try {
			obj = new AppInfo();
			obj.softId = jsonObj.optString("soft_id");
			obj.softName = jsonObj.optString("name");
			obj.logoUrl = jsonObj.optString("logo_url");
			obj.localLogoPath = getLocalLogoPath(obj.logoUrl); // 本地缓存文件名
			obj.versionCode = jsonObj.optInt("version_code");
			obj.packageName = jsonObj.optString("apkid");
			obj.versionName = jsonObj.optString("version_name");
			obj.apkSize = jsonObj.optLong("apk_size");
			obj.credit = jsonObj.optInt("credit");
			obj.downloadUrls = jsonObj.optString("down_url");
			obj.apkStatus = STATUS_DEFAULT;
			obj.downloadStatus = 1;
			obj.downloadProgress = 0;
			obj.toInstall = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	// 解析弹窗时候的返回结果
	public static AppInfo parseAppInfoFromPopupMessage(String message) {
		// On top of the JSONObject parser's fields, this one reads "signature_md5" into md5 and
		// "view_url" into detailUrl. SuspendControl.showPopupIfPending relies on detailUrl when it
		// decides whether to open the popup.
		AppInfo obj = null;

		try {
			if (!TextUtils.isEmpty(message)) {
				JSONObject jsonObj = new JSONObject(message);

				if (null != jsonObj) {
					obj = new AppInfo();
					obj.softId = jsonObj.optString("soft_id");
					obj.softName = jsonObj.optString("name");
					obj.logoUrl = jsonObj.optString("logo_url");
					obj.localLogoPath = getLocalLogoPath(obj.logoUrl); // 本地缓存文件名
					obj.versionCode = jsonObj.optInt("version_code");
					obj.versionName = jsonObj.optString("version_name");
					obj.apkSize = jsonObj.optLong("apk_size");
					obj.credit = jsonObj.optInt("credit");
					obj.packageName = jsonObj.optString("apkid");
					obj.downloadUrls = jsonObj.optString("down_url");
					obj.md5 = jsonObj.optString("signature_md5");
					obj.detailUrl = jsonObj.optString("view_url");
					obj.apkStatus = STATUS_DEFAULT;
					obj.downloadStatus = 1;
					obj.downloadProgress = 0;
					obj.toInstall = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * True when the local file is exactly the recorded size or at most 68 bytes larger, never when
	 * it is smaller. For apkSize 1000: 1000 and 1068 pass, while 1069 and 999 fail.
	 */
	public boolean compareApkSize(long sizeFormLocalFile) {
		return apkSize == sizeFormLocalFile
				|| (apkSize < sizeFormLocalFile && (sizeFormLocalFile <= apkSize
						+ PACKAGE_DIFF_SIZE));
	}

	public long getApkSize() {
		return apkSize;
	}

	public String getApkSizeStr() {
		return apkSizeStr;
	}

	public String getApkStatus() {

		return this.apkStatus;
	}

	public int getCredit() {
		return credit;
	}

	public String getDetail() {
		return detail;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public int getDownloadStatus() {

		return this.downloadStatus;
	}

	public String getDownloadUrls() {
		return downloadUrls;
	}

	/**
	 * Returns fromAdType, which only setFrom assigns and which starts as "".
	 */
	public String getFrom() {
		return this.fromAdType;
	}

	/**
	 * Dots in the package name become dashes, e.g. "com.example.game" gives
	 * ".../com-example-game.apk"; an empty package name gives null.
	 */
	public String getLocalApkPath() {
		if (!TextUtils.isEmpty(packageName)) {
			// 使用包名作为本地缓存文件名
			return "sdcard/u360/apk/"
					+ packageName.replace('.', '-') + ".apk";
		}

		return null;

	}

	public String getLocalLogoPath() {

		return this.localLogoPath;
	}

	/**
	 * Adds the version code, e.g. "com-example-game-12.tmp", so each version's partial download
	 * gets a file name of its own.
	 */
	public String getLocalTempPath() {
		if (!TextUtils.isEmpty(packageName)) {
			// 使用包名作为本地缓存文件名
			return "sdcard/u360/apk/"
					+ packageName.replace('.', '-') + "-" + versionCode
					+ ".tmp";
		}

		return null;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getMd5() {

		return md5;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSoftId() {

		return softId;
	}

	public String getSoftName() {
		return softName;
	}

	public int getToInstall() {
		return toInstall;
	}

	public int getType() {
		return type;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * 判断应用信息是否无效（缺少必要字段）
	 */
	public boolean isInvalid() {
		// Logs the full multi-line toString on every call.
		Logger.log(TAG, "isInvalid():" + toString());

		boolean ret = false;

		// A record is invalid when apkSize is 0 or when the download URL, soft id, name or package
		// name is empty. Version, logo and md5 are not checked.
		if (0 == apkSize || TextUtils.isEmpty(downloadUrls)
				|| TextUtils.isEmpty(softId) || TextUtils.isEmpty(softName)
				|| TextUtils.isEmpty(packageName)) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Keeps apkSizeStr in step with the byte count; setApkSizeStr can overwrite it on its own
	 * afterwards.
	 */
	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
		this.apkSizeStr = formatFileSizeToString(apkSize);
	}

	public void setApkSizeStr(String newApkSizeStr) {
		this.apkSizeStr = newApkSizeStr;
	}

	public void setApkStatus(String status) {
		apkStatus = status;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public void setDetail(String newDetail) {
		this.detail = newDetail;
	}

	public void setDetailUrl(String strDetailUrl) {
		this.detailUrl = strDetailUrl;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setDownloadUrls(String downloadUrls) {
		this.downloadUrls = downloadUrls;
	}

	public void setFrom(String from) {
		this.fromAdType = from;
	}

	/**
	 * Recomputes the cached logo path so it stays in step with the URL.
	 */
	public void setLogoUrl(String logoURL) {
		this.logoUrl = logoURL;
		// 本地缓存文件名
		this.localLogoPath = getLocalLogoPath(logoURL);
	}

	public void setMd5(String newMd5) {
		this.md5 = newMd5;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSoftId(String softId) {
		this.softId = softId;
	}

	public void setSoftName(String softName) {
		this.softName = softName;
	}

	public void setToInstall(int toInstall) {
		this.toInstall = toInstall;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String version) {
		this.versionName = version;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		result.append("          softId:" + softId);
		result.append("\n        softName:" + softName);
		result.append("\n         logoUrl:" + logoUrl);
		result.append("\n     versionCode:" + versionCode);
		result.append("\n     versionName:" + versionName);
		result.append("\n     packageName:" + packageName);
		result.append("\n         apkSize:" + apkSize);
		result.append("\n       toInstall:" + toInstall);
		result.append("\n       apkStatus:" + apkStatus);
		result.append("\n          credit:" + credit);
		result.append("\n   localLogoPath:" + localLogoPath);
		result.append("\n    downloadUrls:" + downloadUrls);
		result.append("\n  downloadStatus:" + downloadStatus);
		result.append("\ndownloadProgress:" + downloadProgress);
		result.append("\n            type:" + type);
		result.append("\n      apkSizeStr:" + apkSizeStr);
		result.append("\n          detail:" + detail);
		result.append("\n             md5:" + md5);

		return result.toString();
	}

}
