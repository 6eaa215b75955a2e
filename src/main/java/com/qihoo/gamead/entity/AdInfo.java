/*
 * Holds one ad entry built from a JSON object: parseAppInfo copies the id, image, action and mode
 * fields and, when an "appinfo" object is present, turns it back into text and passes it to
 * AppInfo.parseAppInfo(String) to build the nested app record that getmApkInfo returns.
 */
package com.qihoo.gamead.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo implements Serializable {
	private static final long serialVersionUID = -4042205152653958117L;
	/**
	 * 字段："ad_content_id", "img_url", "img_width", "img_height", "action",
	 * "action_url", "mode", "appinfo"
	 */
	private long ad_content_id = 0;
	private String img_url = "";
	private String action = "";
	private String action_url = "";
	private int img_width = 0;
	private int img_height = 0;
	/**
	 * Not read by parseAppInfo, so it stays 0 unless setType is called; screen below likewise
	 * changes only through setScreen.
	 */
	private int type = 0;
	private int screen = 0;
	private String mode = "";

	private AppInfo mApkInfo = null;

	/**
	 * Returns null only for null input; missing keys become 0 or "" through the opt getters, and a
	 * caught exception returns the object as filled so far.
	 */
	public static AdInfo parseAppInfo(JSONObject jsonObj) {
		AdInfo obj = null;
		if (jsonObj == null) {
			return obj;
		}
		try {
			obj = new AdInfo();
			obj.ad_content_id = jsonObj.optLong("ad_content_id");
			obj.img_url = jsonObj.optString("img_url");
			obj.action = jsonObj.optString("action");
			obj.action_url = jsonObj.optString("action_url");
			obj.img_height = jsonObj.optInt("img_height");
			obj.img_width = jsonObj.optInt("img_width");
			obj.mode = jsonObj.optString("mode");
			JSONObject appInfoObj = jsonObj.optJSONObject("appinfo");
			if (appInfoObj != null) {
				// The String overload reads "soft_name", "pname" and "download_url" and sets
				// toInstall to 1, unlike the JSONObject overload, so the nested record follows the
				// String overload's key set.
				obj.mApkInfo = AppInfo.parseAppInfo(appInfoObj.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String getAction() {
		return action;
	}

	public String getAction_url() {
		return action_url;
	}

	public long getAd_content_id() {
		return ad_content_id;
	}

	public int getImg_height() {
		return img_height;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getImg_width() {
		return img_width;
	}

	public String getMode() {
		return mode;
	}

	public int getScreen() {
		return screen;
	}

	public int getType() {
		return type;
	}

	public AppInfo getmApkInfo() {
		return mApkInfo;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAction_url(String action_url) {
		this.action_url = action_url;
	}

	public void setAd_content_id(int ad_content_id) {
		this.ad_content_id = ad_content_id;
	}

	public void setImg_height(int img_height) {
		this.img_height = img_height;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setImg_width(int img_width) {
		this.img_width = img_width;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setmApkInfo(AppInfo mApkInfo) {
		this.mApkInfo = mApkInfo;
	}

}
