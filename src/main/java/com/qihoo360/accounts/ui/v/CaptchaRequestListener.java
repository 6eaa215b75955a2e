/*
 * Takes the answer to a LoginView captcha fetch; either outcome first clears the view's
 * captchaRequesting flag.
 */
package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.model.Captcha;

/**
 * The answer to a login captcha request.
 */
class CaptchaRequestListener implements CaptchaListener {
    private final LoginView view;

    CaptchaRequestListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onCaptchaSuccess(int step, Captcha captcha) {
        view.captchaRequesting = false;
        view.showCaptcha(captcha);
    }

    /**
     * The error's type, code and message are ignored; one fixed captcha-error text is shown
     * instead.
     */
    @Override
    public void onCaptchaError(int errType, int errCode, String errMsg) {
        view.captchaRequesting = false;
        view.showToast(R.string.qihoo_accounts_captcha_error);
    }
}
