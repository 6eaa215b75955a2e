/*
 * Watches LoginView's password input and updates deletePswBtn after each edit; the other two
 * callbacks do nothing.
 */
package com.qihoo360.accounts.ui.v;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The password's delete button shows while there is a password.
 */
class PasswordWatcher implements TextWatcher {
    private final LoginView view;

    PasswordWatcher(LoginView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE takes no space; clearing the password to length 0 hides the button, and any
        // character shows it.
        view.deletePswBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
