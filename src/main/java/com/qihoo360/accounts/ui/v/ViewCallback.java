package com.qihoo360.accounts.ui.v;

/**
 * Told when the user cancels a view's progress dialog.
 */
public interface ViewCallback {
    void onCancel();
}
