package com.qihoo360.accounts.ui.v;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Before the account row is first drawn, shows and focuses the account field, then stops listening.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final LoginView view;
    private final RelativeLayout layout;

    PreDrawListener(LoginView view, RelativeLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        view.accountEdit.setVisibility(View.VISIBLE);
        view.accountEdit.requestFocus();
        return true;
    }
}
