/*
 * Watches RegisterDownSmsCaptchaView's SMS code input and updates deleteBtn after each edit; the
 * other two callbacks do nothing.
 */
package com.qihoo360.accounts.ui.v;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The SMS code's delete button shows while there is a typed code.
 */
class SmsCaptchaWatcher implements TextWatcher {
    private final RegisterDownSmsCaptchaView view;

    SmsCaptchaWatcher(RegisterDownSmsCaptchaView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE takes no space; e.g. deleting the last digit gives length 0 and hides the button,
        // while one digit shows it.
        view.deleteBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
