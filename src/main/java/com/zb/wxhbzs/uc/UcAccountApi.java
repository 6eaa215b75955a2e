/*
 * Static entry points for account requests. Each call builds a fresh ClientConfig, creates an SDK
 * request object with the main looper and the caller's listener, and starts it. The signed-in
 * session travels as sign_q and sign_t, which the RPC calls put into a signature map under Q and
 * T.
 */
package com.zb.wxhbzs.uc;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.a.VerifyCodeListener;
import com.qihoo360.accounts.a.a.a.RpcListener;
import com.qihoo360.accounts.a.a.a.PhoneCodeListener;
import com.qihoo360.accounts.a.a.a.AvatarUploadListener;
import com.qihoo360.accounts.a.a.AvatarUploadRequest;
import com.qihoo360.accounts.a.a.UserCenterRpc;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.a.a.PhoneCodeSender;
import com.qihoo360.accounts.a.a.VerifyCodeSender;
import com.qihoo360.accounts.api.auth.PasswordSetter;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UcAccountApi {

	/**
	 * 生成配置文件
	 */
	private static ClientConfig createClientConfig() {
		// These three strings match the client_auth_* values that UcBundleFactory puts in the
		// login bundle; changing one side alone makes the two disagree.
		return new ClientConfig("YOUR_AUTH_FROM", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
	}

	public static void updateUserInfo(Context context, String qid, String sign_q, String sign_t, int sex,
			RpcListener fetchUserInfoCallback) {
		JSONObject fields_data_json = new JSONObject();
		try {
			// Sex is sent as a string, so for sex 1 fields_data becomes {"sex":"1"}. A failed put
			// is only logged, and the request still goes out.
			fields_data_json.put("sex", "" + sex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<BasicNameValuePair> raw_data = new ArrayList<BasicNameValuePair>();
		// The "" + qid turns a null qid into the text "null", while getUserInfo passes qid
		// unchanged.
		raw_data.add(new BasicNameValuePair("qid", "" + qid));
		raw_data.add(new BasicNameValuePair("fields_data", fields_data_json.toString()));

		// 签名
		Map<String, String> signature_params = new HashMap<String, String>();
		putSignParams(sign_q, sign_t, signature_params);
		ClientConfig clientConfig = createClientConfig();
		UserCenterRpc fetchUserInfo = new UserCenterRpc(context, clientConfig, Looper.getMainLooper(), fetchUserInfoCallback);
		// Same call shape as getUserInfo with a different method name: the name, the
		// BasicNameValuePair list, the signature map and a null last argument.
		fetchUserInfo.call("CommonAccount.modifyUserCustomInfo", raw_data, signature_params, null);
	}

	/**
	 * Unlike the RPC calls, the code senders take qid and the sign values directly, with no
	 * signature map.
	 */
	public static void sendVerifyCode(Context context, String qid, String sign_q, String sign_t,
			VerifyCodeListener sendVerifyCodeCallback) {
		VerifyCodeSender sendVerifyCode = new VerifyCodeSender(context, createClientConfig(), Looper.getMainLooper(), sendVerifyCodeCallback);
		sendVerifyCode.send(qid, sign_q, sign_t);
	}

	/**
	 * 提供获取用户信息的接口
	 */
	public static void getUserInfo(Context context, String qid, String sign_q, String sign_t,
			RpcListener fetchUserInfoCallback) {
		// Only qid is sent, with the session's Q and T values as the signature.
		ArrayList<BasicNameValuePair> raw_data = new ArrayList<BasicNameValuePair>();
		raw_data.add(new BasicNameValuePair("qid", qid));

		// 签名
		Map<String, String> signature_params = new HashMap<String, String>();
		putSignParams(sign_q, sign_t, signature_params);
		ClientConfig clientConfig = createClientConfig();
		UserCenterRpc fetchUserInfo = new UserCenterRpc(context, clientConfig, Looper.getMainLooper(), fetchUserInfoCallback);
		fetchUserInfo.call("CommonAccount.getUserCustomInfo", raw_data, signature_params, null);
	}

	public static void sendCode(Context context, String qid, String sign_q, String sign_t, PhoneCodeListener iPhoneCallback) {
		PhoneCodeSender uploadPhone = new PhoneCodeSender(context, createClientConfig(), Looper.getMainLooper(), iPhoneCallback);
		uploadPhone.send(qid, sign_q, sign_t);
	}

	/**
	 * Sets a new password of the signed-in account with the code sent to it.
	 */
	public static void setPassword(Context context, String account, String sign_q, String sign_t, String code,
			String password, VerifyCodeListener setPasswordCallback) {
		// PasswordSetter takes account, code and password first, then sign_q and sign_t, which is
		// not this method's parameter order.
		new PasswordSetter(context, createClientConfig(), Looper.getMainLooper(), setPasswordCallback)
				.setPassword(account, code, password, sign_q, sign_t);
	}

	public static void uploadAvatar(Context context, String qid, String sign_q, String sign_t,
			DataInputStream input_stream, String fileName, AvatarUploadListener iAvatar) {
		AvatarUploadRequest uploadAvatar = new AvatarUploadRequest(context, createClientConfig(), Looper.getMainLooper(), iAvatar);
		uploadAvatar.upload(qid, sign_q, sign_t, input_stream, fileName);
	}

	/**
	 * HashMap accepts null, so a null sign value is stored as is.
	 */
	private static void putSignParams(String sign_q, String sign_t, Map<String, String> signature_params) {
		signature_params.put("Q", sign_q);
		signature_params.put("T", sign_t);
	}

}
