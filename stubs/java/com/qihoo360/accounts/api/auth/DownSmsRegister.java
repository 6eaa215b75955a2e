// Stand-in for the 360 account SDK's registration by phone: the stand-in server texts a code to the phone
// and creates the account when that code comes back.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.api.auth.listener.DownSmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.RegisterResult;

/**
 * Answers on the Looper of the thread that made it.
 */
public class DownSmsRegister {
    private final Context context;
    private final Looper looper;
    private DownSmsRegisterListener listener;
    private String phone;
    private String password;

    public DownSmsRegister(Context context, ClientConfig config, DownSmsRegisterListener listener) {
        this.context = context;
        this.looper = Looper.myLooper();
        this.listener = listener;
    }

    public void setListener(DownSmsRegisterListener listener) {
        this.listener = listener;
    }

    /** autoLogin: the new account comes back signed in (the only way the stand-in registers). */
    public void register(String phone, String password, boolean autoLogin) {
        sendSmsCode(phone, password, autoLogin);
    }

    /** Texts a new code to the phone, unless it has an account already. */
    public void sendSmsCode(String phone, String password, boolean autoLogin) {
        this.phone = phone;
        this.password = password;
        int error = AccountBook.find(context, phone) != null ? AccountBook.PHONE_TAKEN : 0;
        if (error == 0) {
            AccountBook.sendCode(context, phone);
        }
        answer(error, null);
    }

    /** Creates the account, signed in, when code is the last one texted to the phone. */
    public void commitSmsCode(String code) {
        int error = phone == null || !AccountBook.checkCode(context, phone, code) ? AccountBook.WRONG_CODE
                : AccountBook.find(context, phone) != null ? AccountBook.PHONE_TAKEN : 0;
        answer(error, error != 0 ? null
                : new RegisterResult(AccountBook.signIn(context, AccountBook.create(context, phone, password, true))));
    }

    private void answer(final int error, final RegisterResult result) {
        final DownSmsRegisterListener to = listener;
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    to.onRegisterError(AccountBook.ERR_SERVER, error, AccountBook.message(error));
                } else if (result == null) {
                    to.onSmsSent();
                } else {
                    to.onRegisterSuccess(0, result);
                }
            }
        });
    }
}
