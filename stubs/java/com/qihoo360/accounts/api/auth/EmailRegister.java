// Stand-in for the 360 account SDK's registration by e-mail: the stand-in server creates the account,
// not yet activated.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.api.auth.listener.EmailRegisterListener;

public class EmailRegister {
    private final Context context;
    private final Looper looper;
    private final EmailRegisterListener listener;

    public EmailRegister(Context context, ClientConfig config, Looper looper, EmailRegisterListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    public void register(String account, String password, String captchaKey, String captchaText) {
        if (AccountBook.checkCaptcha(context, captchaKey, captchaText)) {
            registerCaptchaFree(account, password, captchaKey, captchaText);
        } else {
            answer(AccountBook.WRONG_CAPTCHA);
        }
    }

    /** For clients the server lets register without a captcha; the captcha arguments go unread. */
    public void registerCaptchaFree(String account, String password, String captchaKey, String captchaText) {
        if (AccountBook.find(context, account) != null) {
            answer(AccountBook.EMAIL_TAKEN);
        } else {
            AccountBook.create(context, account, password, false);
            answer(0);
        }
    }

    private void answer(final int error) {
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    listener.onRegisterError(AccountBook.ERR_SERVER, error, AccountBook.message(error));
                } else {
                    listener.onNeedActive();
                }
            }
        });
    }
}
