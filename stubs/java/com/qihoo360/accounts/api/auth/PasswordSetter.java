// Stand-in for the 360 account SDK's password reset by phone and password change: the stand-in server texts
// a code to an account's phone and sets a new password when a code sent to the account comes back.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.a.VerifyCodeListener;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSetter {
    private final Context context;
    private final Looper looper;
    private final VerifyCodeListener listener;

    public PasswordSetter(Context context, ClientConfig config, Looper looper, VerifyCodeListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    /** Texts a new code to the phone, if an account signs in with it. */
    public void sendSmsCode(String phone) {
        int error = AccountBook.find(context, phone) == null ? AccountBook.NO_ACCOUNT : 0;
        if (error == 0) {
            AccountBook.sendCode(context, phone);
        }
        answer(error);
    }

    /**
     * Sets the account's password when code is the last one sent to it and, where q and t are given
     * (a signed-in change), they are the account's session.
     */
    public void setPassword(String account, String code, String password, String q, String t) {
        JSONObject entry = AccountBook.find(context, account);
        int error = entry == null ? AccountBook.NO_ACCOUNT
                : q != null && !(q.equals(entry.optString("q")) && t.equals(entry.optString("t"))) ? AccountBook.BAD_SESSION
                : !AccountBook.checkCode(context, account, code) ? AccountBook.WRONG_CODE : 0;
        if (error == 0) {
            try {
                AccountBook.save(context, entry.put("password", password));
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
        answer(error);
    }

    private void answer(final int error) {
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    listener.onSuccess();
                } else {
                    listener.onError(AccountBook.ERR_SERVER, error, AccountBook.message(error));
                }
            }
        });
    }
}
