package com.qihoo360.accounts.ui.v;

/**
 * The login progress was cancelled: a new login may start.
 */
class LoginCancelListener implements ViewCallback {
    private final LoginView view;

    LoginCancelListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.submitting = false;
        view.dismissLoading();
    }
}
