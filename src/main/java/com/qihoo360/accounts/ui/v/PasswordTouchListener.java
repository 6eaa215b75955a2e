package com.qihoo360.accounts.ui.v;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * A touch on the password row focuses the password and shows the keyboard.
 */
class PasswordTouchListener implements View.OnTouchListener {
    private final LoginView view;

    PasswordTouchListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.pswEdit.requestFocus();
        UiUtils.showKeyboard(view.context, view.pswEdit);
        return false;
    }
}
