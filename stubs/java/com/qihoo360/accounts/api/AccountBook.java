// Stand-in for the 360 account server: the account book that the SDK's request classes answer from.
package com.qihoo360.accounts.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.model.Captcha;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;

/**
 * The accounts, sessions, captchas and sent codes of the stand-in server, kept in the app's private
 * storage (SharedPreferences "qihoo360_account_book"). An account is a JSON object under
 * "account:" + its name (a phone number or an e-mail address): qid, password, active, fails (wrong
 * passwords since the last login), q and t (its session), info (custom user info), avatar.
 */
public final class AccountBook {
    /** Error type of every answer the server refuses. */
    public static final int ERR_SERVER = 10000;
    public static final int NO_ACCOUNT = 1036;
    public static final int EMAIL_TAKEN = 1037;
    public static final int PHONE_TAKEN = 1106;
    public static final int WRONG_PASSWORD = 5009;
    public static final int NOT_ACTIVE = 5010;
    public static final int WRONG_CAPTCHA = 5011;
    public static final int WRONG_CODE = 5012;
    public static final int BAD_SESSION = 5013;
    public static final int BAD_ADDRESS = 5014;
    public static final int BAD_REQUEST = 5015;
    /** Wrong passwords an account may have before it is told it has no tries left. */
    public static final int MAX_TRIES = 5;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountBook() {
    }

    /** The server's text for an error code. */
    public static String message(int code) {
        switch (code) {
            case NO_ACCOUNT:
                return "帐号不存在";
            case EMAIL_TAKEN:
                return "该邮箱已注册";
            case PHONE_TAKEN:
                return "该手机号已注册";
            case WRONG_PASSWORD:
                return "密码错误";
            case NOT_ACTIVE:
                return "该邮箱帐号尚未激活，是否现在激活？";
            case WRONG_CAPTCHA:
                return "验证码错误";
            case WRONG_CODE:
                return "短信验证码错误";
            case BAD_SESSION:
                return "登录已失效";
            case BAD_ADDRESS:
                return "帐号未绑定手机";
            default:
                return "请求错误";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("qihoo360_account_book", Context.MODE_PRIVATE);
    }

    /** Runs the answer on the given Looper, or on the caller's (the main one if it has none). */
    public static void answer(Looper looper, Runnable answer) {
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        new Handler(looper).post(answer);
    }

    public static JSONObject find(Context context, String name) {
        String json = prefs(context).getString("account:" + name, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void save(Context context, JSONObject account) {
        prefs(context).edit().putString("account:" + account.optString("name"), account.toString()).apply();
    }

    /** Creates an account under a name that is not taken yet, with a new qid. */
    public static JSONObject create(Context context, String name, String password, boolean active) {
        long qid = prefs(context).getLong("next_qid", 100000001L);
        prefs(context).edit().putLong("next_qid", qid + 1).apply();
        JSONObject account = new JSONObject();
        try {
            account.put("name", name).put("qid", String.valueOf(qid)).put("password", password)
                    .put("active", active).put("fails", 0).put("info", new JSONObject().put("sex", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        save(context, account);
        return account;
    }

    /** The account whose session cookies are q and t, or null. */
    public static JSONObject bySession(Context context, String q, String t) {
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith("account:")) {
                JSONObject account = find(context, entry.getKey().substring(8));
                if (account != null && q != null && q.equals(account.optString("q", null))
                        && t != null && t.equals(account.optString("t", null))) {
                    return account;
                }
            }
        }
        return null;
    }

    /** Starts a new session of the account (fresh Q and T) and answers it as the client sees it. */
    public static QihooAccount signIn(Context context, JSONObject account) {
        try {
            account.put("q", token()).put("t", token()).put("fails", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        save(context, account);
        return new QihooAccount(account.optString("name"), account.optString("qid"), account.optString("q"),
                account.optString("t"), "", account.optString("avatar", null));
    }

    /** A new captcha: a random code drawn into a PNG image, kept until it is checked once. */
    public static Captcha newCaptcha(Context context) {
        String code = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
        Captcha captcha = new Captcha();
        captcha.key = token();
        Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(32, 32, 128));
        paint.setTextSize(32);
        canvas.drawText(code, 16, 36, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        captcha.imageData = png.toByteArray();
        prefs(context).edit().putString("captcha:" + captcha.key, code).putString("last_captcha", code).apply();
        return captcha;
    }

    /** The code of the newest captcha image, as a person reads it off the screen. */
    public static String lastCaptcha(Context context) {
        return prefs(context).getString("last_captcha", null);
    }

    /** True when text is the code of captcha key; a captcha is good for one check only. */
    public static boolean checkCaptcha(Context context, String key, String text) {
        String code = prefs(context).getString("captcha:" + key, null);
        prefs(context).edit().remove("captcha:" + key).apply();
        return code != null && code.equalsIgnoreCase(text);
    }

    /** Sends a new 6-digit code to a phone number or mailbox; the message lands in its inbox. */
    public static void sendCode(Context context, String address) {
        String code = random("0123456789", 6);
        prefs(context).edit().putString("code:" + address, code)
                .putString("inbox:" + address, "【360】您的验证码是" + code + "，请勿告诉他人。").apply();
    }

    /** The last message sent to a phone number or mailbox, as its owner reads it. */
    public static String lastMessage(Context context, String address) {
        return prefs(context).getString("inbox:" + address, null);
    }

    /** True when code is the last one sent to the address. */
    public static boolean checkCode(Context context, String address, String code) {
        return code != null && code.equals(prefs(context).getString("code:" + address, null));
    }

    private static String token() {
        return random("0123456789abcdef", 32);
    }

    private static String random(String chars, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return s.toString();
    }
}
