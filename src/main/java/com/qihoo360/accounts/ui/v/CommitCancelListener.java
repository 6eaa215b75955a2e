package com.qihoo360.accounts.ui.v;

/**
 * The SMS code commit's progress was cancelled: a new commit may start.
 */
class CommitCancelListener implements ViewCallback {
    private final RegisterDownSmsCaptchaView view;

    CommitCancelListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public void onCancel() {
        view.committing = false;
        view.dismissCommitDialog();
    }
}
