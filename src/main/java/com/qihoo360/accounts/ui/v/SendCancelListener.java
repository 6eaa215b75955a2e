package com.qihoo360.accounts.ui.v;

/**
 * The SMS code resend's progress was cancelled: a new resend may start.
 */
class SendCancelListener implements ViewCallback {
    private final RegisterDownSmsCaptchaView view;

    SendCancelListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.sending = false;
        view.dismissSendDialog();
    }
}
