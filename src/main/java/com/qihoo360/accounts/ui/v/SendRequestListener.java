package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.api.auth.listener.DownSmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.RegisterResult;

/**
 * The answer to a resent SMS code: each one ends the resend and closes its progress first.
 */
class SendRequestListener implements DownSmsRegisterListener {
    private final RegisterDownSmsCaptchaView view;

    SendRequestListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    private void finished() {
        view.sending = false;
        view.dismissSendDialog();
    }

    @Override
    public void onSmsSent() {
        finished();
    }

    @Override
    public void onRegisterError(int errType, int errCode, String errMsg) {
        finished();
        view.showSendResult(errType, errCode, errMsg);
    }

    @Override
    public void onRegisterSuccess(int seq, RegisterResult result) {
        finished();
    }
}
