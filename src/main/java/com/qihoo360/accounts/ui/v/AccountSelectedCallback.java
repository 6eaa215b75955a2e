package com.qihoo360.accounts.ui.v;

/**
 * Told when the user picks a suggestion of a QAccountEditText.
 */
public interface AccountSelectedCallback {
    void onSelected(String text);
}
