// Stand-in for the 360 account SDK's captcha request: the stand-in server draws a new captcha.
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

public class CaptchaGetter {
    private final Context context;
    private final Looper looper;
    private final CaptchaListener listener;

    public CaptchaGetter(Context context, ClientConfig config, Looper looper, CaptchaListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    public void request() {
        final Captcha captcha = AccountBook.newCaptcha(context);
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                listener.onCaptchaSuccess(0, captcha);
            }
        });
    }
}
