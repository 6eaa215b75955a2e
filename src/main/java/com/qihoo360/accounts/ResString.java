package com.qihoo360.accounts;

/**
 * The strings of the account views, as built into R.
 */
public final class ResString {
    public static final int qihoo_accounts_show_password = R.string.qihoo_accounts_show_password;
    public static final int qihoo_accounts_hide_password = R.string.qihoo_accounts_hide_password;
    public static final int qihoo_accounts_register_email_account_hint = R.string.qihoo_accounts_register_email_account_hint;
}
