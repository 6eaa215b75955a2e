package com.qihoo360.accounts.ui.v;

/**
 * The login progress was cancelled: a new login may start.
 */
class LoginCallbackImpl implements ViewCallback {
    private final LoginView view;

    LoginCallbackImpl(LoginView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.submitting = false;
        view.dismissLoading();
    }
}
