package com.zb.wxhbzs.uc;

/**
 * Defaults used by buildDefaultBundle: LOGIN_TYPE_DEFAULT goes in as the email type and
 * EMAIL_TYPE_DEFAULT as the mobile type.
 */
public class UcTypeConstants {
	/**
	 * 邮箱注册默认方式
	 */
	public static final int LOGIN_TYPE_DEFAULT = UcBundleFactory.EMAIL_REG_TYPE_B;
	
	/**
	 * 手机注册默认方式
	 */
	public static final int EMAIL_TYPE_DEFAULT = UcBundleFactory.MOBILE_REG_TYPE_B;

}
