// Stand-in for the 360 account SDK's e-mail activation: the stand-in server sends the activation mail,
// and its link counts as followed at once, so the account becomes active.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.api.auth.listener.EmailActiveListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailActivator {
    private final Context context;
    private final Looper looper;
    private final EmailActiveListener listener;

    public EmailActivator(Context context, ClientConfig config, Looper looper, EmailActiveListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    public void activate(String account, String vcode) {
        final JSONObject entry = AccountBook.find(context, account);
        if (entry != null) {
            try {
                AccountBook.save(context, entry.put("active", true));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (entry != null) {
                    listener.onActiveSuccess(0);
                } else {
                    listener.onActiveError(AccountBook.ERR_SERVER, AccountBook.NO_ACCOUNT, AccountBook.message(AccountBook.NO_ACCOUNT));
                }
            }
        });
    }
}
