/*
 * Key handling for LoginView's account field: pressing Enter moves focus to the password field and
 * shows the keyboard there.
 */
package com.qihoo360.accounts.ui.v;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * Enter in the account row moves on to the password.
 */
class AccountKeyListener implements View.OnKeyListener {
    private final LoginView view;

    AccountKeyListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press (ACTION_DOWN) of Enter is taken; returning true consumes it, and every
        // other key returns false and reaches the field.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            view.pswEdit.requestFocus();
            UiUtils.showKeyboard(view.context, view.pswEdit);
            return true;
        }
        return false;
    }
}
