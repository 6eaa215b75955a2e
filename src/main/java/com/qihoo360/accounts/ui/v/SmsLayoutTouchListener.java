package com.qihoo360.accounts.ui.v;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * A touch on the SMS code row focuses the code field and shows the keyboard.
 */
class SmsLayoutTouchListener implements View.OnTouchListener {
    private final RegisterDownSmsCaptchaView view;

    SmsLayoutTouchListener(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.captchaEdit.requestFocus();
        UiUtils.showKeyboard(view.context, view.captchaEdit);
        return false;
    }
}
