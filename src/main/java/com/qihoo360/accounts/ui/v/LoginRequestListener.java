package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.api.request.listener.LoginListener;
import com.qihoo360.accounts.ui.tools.UiUtils;

import org.json.JSONObject;

/**
 * The answer to a login: each one ends the running login and closes its progress first.
 */
class LoginRequestListener implements LoginListener {
    private final LoginView view;

    LoginRequestListener(LoginView view) {
        this.view = view;
    }

    private void finished() {
        view.submitting = false;
        view.dismissLoading();
    }

    @Override
    public void onLoginSuccess(RegisterResult result) {
        finished();
        view.handleLoginSuccess(result);
    }

    /**
     * A wrong password used up the captcha on screen and makes the next login need one: a new
     * captcha is shown.
     */
    @Override
    public void onLoginError(int errType, int errCode, String errMsg, JSONObject data) {
        finished();
        view.handleLoginError(errType, errCode, errMsg, data);
        if (errCode == 5009) {
            view.requestCaptcha();
        }
    }

    /**
     * Shows a new captcha; when one was shown already, its typed code was wrong.
     */
    @Override
    public void onLoginNeedCaptcha() {
        finished();
        if (view.captchaInfo != null) {
            view.showToast(R.string.qihoo_accounts_captcha_error);
        }
        view.requestCaptcha();
    }

    /**
     * Asks whether to activate; the dialog's OK goes to the activation view.
     */
    @Override
    public void onLoginNeedEmailActive(int errType, int errCode, String errMsg) {
        finished();
        view.errorDialog = UiUtils.showErrorDialog(view.context, view, 1, errType, errCode, errMsg);
    }
}
