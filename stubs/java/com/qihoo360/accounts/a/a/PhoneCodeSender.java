// Stand-in for the 360 account SDK's "send phone code": the stand-in server sends a code to the account's phone.
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.a.PhoneCodeListener;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.base.common.CheckUtils;

import org.json.JSONObject;

public class PhoneCodeSender {
    private final Context context;
    private final Looper looper;
    private final PhoneCodeListener listener;

    public PhoneCodeSender(Context context, ClientConfig config, Looper looper, PhoneCodeListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    /** Sends an SMS code to the account if q and t are qid's session and it signs in with a phone. */
    public void send(String qid, String q, String t) {
        JSONObject account = AccountBook.bySession(context, q, t);
        final int error = account == null || !account.optString("qid").equals(qid) ? AccountBook.BAD_SESSION
                : CheckUtils.checkPhone(account.optString("name")) != 0 ? AccountBook.BAD_ADDRESS : 0;
        if (error == 0) {
            AccountBook.sendCode(context, account.optString("name"));
        }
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
