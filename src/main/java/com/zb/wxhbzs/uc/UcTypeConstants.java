package com.zb.wxhbzs.uc;

/**
 * The email and mobile registration types that buildDefaultBundle passes.
 */
public class UcTypeConstants {
	/**
	 * 邮箱注册默认方式
	 */
	public static final int EMAIL_REG_TYPE_DEFAULT = UcBundleFactory.EMAIL_REG_TYPE_B;
	
	/**
	 * 手机注册默认方式
	 */
	public static final int MOBILE_REG_TYPE_DEFAULT = UcBundleFactory.MOBILE_REG_TYPE_B;

}
