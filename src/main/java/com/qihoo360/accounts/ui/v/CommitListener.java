package com.qihoo360.accounts.ui.v;

/**
 * The SMS code commit's progress was cancelled: a new commit may start.
 */
class CommitListener implements ViewCallback {
    private final RegisterDownSmsCaptchaView view;

    CommitListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.committing = false;
        view.dismissCommitDialog();
    }
}
