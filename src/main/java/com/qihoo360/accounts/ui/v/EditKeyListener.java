package com.qihoo360.accounts.ui.v;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the password or captcha field logs in; BACK or DEL with a password left shows its
 * delete button.
 */
class EditKeyListener implements View.OnKeyListener {
    private final LoginView view;

    EditKeyListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.login();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL)
                    && view.pswEdit.getText().length() > 0) {
                view.deletePswBtn.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }
}
