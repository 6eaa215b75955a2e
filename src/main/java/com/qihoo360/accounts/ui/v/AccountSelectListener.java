package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * A picked account suggestion: the old password goes, and typing moves on to the password.
 */
class AccountSelectListener implements AccountSelectedCallback {
    private final LoginView view;

    AccountSelectListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onSelected(String text) {
        view.pswEdit.requestFocus();
        view.pswEdit.setText(null);
        UiUtils.showKeyboard(view.context, view.pswEdit);
    }
}
