/*
 * Builds the option Bundle that the account screen reads. The requested operation and the email
 * and mobile registration types each become an int of 255 or 255 << 8 (65280), alongside the
 * prefill user and the client auth strings.
 */
package com.zb.wxhbzs.uc;

import android.os.Bundle;

public class UcBundleFactory {
	/**
	 * 用户是要登录，还是需要注册
	 */
	public static String KEY_USER_OP = "user_op";

	public static int OP_LOGIN = 1;

	public static int OP_REGISTER = 2;

	/**
	 * 用于预填充的key
	 */
	public static String KEY_INIT_USER = "init_user";

	/**
	 * email注册方式
	 */
	public static String KEY_EMAIL_REG_TYPE = "email_reg_type";

	public static int EMAIL_REG_TYPE_A = 1;
	public static int EMAIL_REG_TYPE_B = 2;
	public static int EMAIL_REG_TYPE_C = 3;

	/**
	 * 手机注册方式
	 */
	public static String KEY_MOBILE_REG_TYPE = "mobile_reg_type";

	public static int MOBILE_REG_TYPE_A = 1;
	public static int MOBILE_REG_TYPE_B = 2;

	/**
	 * Only exact matches select 255: any userOp other than OP_LOGIN counts as register, and any
	 * mobile type other than A gets 65280. For email, A sets both keys to 255 and C sets only the
	 * type to 255. Example: buildDefaultBundle passes EMAIL_REG_TYPE_B, which falls to the last
	 * branch, so both email keys become 65280.
	 */
	public static Bundle buildBundle(int userOp, int emailRegType, int mobileRegType, String initUser) {
		Bundle bd = new Bundle();
		if (userOp == OP_LOGIN) {
			bd.putInt("add_type", 255);
		} else {
			bd.putInt("add_type", 255 << 8);
		}

		if (emailRegType == EMAIL_REG_TYPE_A) {
			bd.putInt("add_email_type", 255);
			bd.putInt("add_email", 255);
		} else if (emailRegType == EMAIL_REG_TYPE_C) {
			bd.putInt("add_email_type", 255);
			bd.putInt("add_email", 255 << 8);
		} else {
			bd.putInt("add_email_type", 255 << 8);
			bd.putInt("add_email", 255 << 8);
		}
		
		if (mobileRegType == MOBILE_REG_TYPE_A) {
			bd.putInt("add_mobile_type", 255);
		} else {
			bd.putInt("add_mobile_type", 255 << 8);
		}


		bd.putString("init_user", initUser); // 预填充的用户, 用于登录的初始化数据

		bd.putString("client_auth_from", "YOUR_AUTH_FROM");
		bd.putString("client_auth_sign_key", "YOUR_SIGN_KEY");
		bd.putString("client_auth_crypt_key", "YOUR_CRYPT_KEY");

		return bd;
	}

	public static Bundle buildDefaultBundle(int userOp, String initUser) {
		return buildBundle(userOp, UcTypeConstants.EMAIL_REG_TYPE_DEFAULT, UcTypeConstants.MOBILE_REG_TYPE_DEFAULT, initUser);
	}

}
