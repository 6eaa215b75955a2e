package com.qihoo360.accounts.ui.v;

/**
 * The SMS code resend's progress was cancelled: a new resend may start.
 */
class SendListener implements ViewCallback {
    private final RegisterDownSmsCaptchaView view;

    SendListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.sending = false;
        view.dismissSendDialog();
    }
}
