/*
 * Routes each answer to a committed SMS code back to RegisterDownSmsCaptchaView: finished() runs
 * first, then errors go to showCommitResult and a success to handleRegisterSuccess.
 */
package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.api.auth.listener.DownSmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.RegisterResult;

/**
 * The answer to a committed SMS code: each one ends the commit and closes its progress first.
 */
class CommitRequestListener implements DownSmsRegisterListener {
    private final RegisterDownSmsCaptchaView view;

    CommitRequestListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    /**
     * Resets the same two things as CommitCancelListener, so a commit is never left flagged as
     * running.
     */
    private void finished() {
        view.committing = false;
        view.dismissCommitDialog();
    }

    @Override
    public void onSmsSent() {
        // A sent-SMS notice only ends the commit and shows nothing.
        finished();
    }

    @Override
    public void onRegisterError(int errType, int errCode, String errMsg) {
        finished();
        view.showCommitResult(errType, errCode, errMsg);
    }

    @Override
    public void onRegisterSuccess(int seq, RegisterResult result) {
        finished();
        view.handleRegisterSuccess(result);
    }
}
