package com.qihoo360.accounts.ui.v;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the SMS code field commits it; BACK or DEL with a code left shows its delete button.
 */
class CaptchaKeyListener implements View.OnKeyListener {
    private final RegisterDownSmsCaptchaView view;

    CaptchaKeyListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                view.commitCaptcha();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL)
                    && view.captchaEdit.getText().length() > 0) {
                view.deleteBtn.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }
}
