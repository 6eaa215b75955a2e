// Stand-in for the 360 account SDK's "send verify code": the stand-in server sends a code to the account.
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.a.VerifyCodeListener;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;

import org.json.JSONObject;

public class VerifyCodeSender {
    private final Context context;
    private final Looper looper;
    private final VerifyCodeListener listener;

    public VerifyCodeSender(Context context, ClientConfig config, Looper looper, VerifyCodeListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    /** Sends a code to the phone or mailbox the account signs in with, if q and t are qid's session. */
    public void send(String qid, String q, String t) {
        JSONObject account = AccountBook.bySession(context, q, t);
        final boolean sent = account != null && account.optString("qid").equals(qid);
        if (sent) {
            AccountBook.sendCode(context, account.optString("name"));
        }
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    listener.onSuccess();
                } else {
                    listener.onError(AccountBook.ERR_SERVER, AccountBook.BAD_SESSION, AccountBook.message(AccountBook.BAD_SESSION));
                }
            }
        });
    }
}
