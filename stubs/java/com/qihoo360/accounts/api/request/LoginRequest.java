// Stand-in for the 360 account SDK's login request: the stand-in server checks name, password and captcha.
package com.qihoo360.accounts.api.request;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.api.request.listener.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a wrong password the account needs a captcha with each login until one succeeds.
 */
public class LoginRequest {
    private final Context context;
    private final Looper looper;
    private final LoginListener listener;

    public LoginRequest(Context context, ClientConfig config, Looper looper, LoginListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    /** headType is the avatar size the client wants in the answer ("s"); one size is kept. */
    public void login(String account, String password, String captchaKey, String captchaText, boolean autoLogin,
            String headType) {
        final JSONObject entry = AccountBook.find(context, account);
        final int fails = entry == null ? 0 : entry.optInt("fails");
        final int error;
        RegisterResult result = null;
        if (entry == null) {
            error = AccountBook.NO_ACCOUNT;
        } else if (fails > 0 && !AccountBook.checkCaptcha(context, captchaKey, captchaText)) {
            error = AccountBook.WRONG_CAPTCHA;
        } else if (!entry.optString("password").equals(password)) {
            error = AccountBook.WRONG_PASSWORD;
            try {
                AccountBook.save(context, entry.put("fails", fails + 1));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else if (!entry.optBoolean("active")) {
            error = AccountBook.NOT_ACTIVE;
        } else {
            error = 0;
            result = new RegisterResult(AccountBook.signIn(context, entry));
        }
        final RegisterResult success = result;
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    listener.onLoginSuccess(success);
                } else if (error == AccountBook.WRONG_CAPTCHA) {
                    listener.onLoginNeedCaptcha();
                } else if (error == AccountBook.NOT_ACTIVE) {
                    listener.onLoginNeedEmailActive(AccountBook.ERR_SERVER, error, AccountBook.message(error));
                } else if (error == AccountBook.WRONG_PASSWORD) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("restTimes", String.valueOf(Math.max(0, AccountBook.MAX_TRIES - fails - 1)));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    listener.onLoginError(AccountBook.ERR_SERVER, error, AccountBook.message(error), data);
                } else {
                    listener.onLoginError(AccountBook.ERR_SERVER, error, AccountBook.message(error), null);
                }
            }
        });
    }
}
