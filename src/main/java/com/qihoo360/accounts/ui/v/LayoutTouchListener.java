package com.qihoo360.accounts.ui.v;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the account row focuses the account field.
 */
class LayoutTouchListener implements View.OnTouchListener {
    private final LoginView view;

    LayoutTouchListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.accountEdit.requestFocus();
        view.accountEdit.setVisibility(View.VISIBLE);
        return false;
    }
}
