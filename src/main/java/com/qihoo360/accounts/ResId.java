package com.qihoo360.accounts;

/**
 * The view ids of the account views, as built into R.
 */
public final class ResId {
    public static final int register_email_submit = R.id.register_email_submit;
    public static final int add_accounts_dialog_error_title_icon = R.id.add_accounts_dialog_error_title_icon;
    public static final int add_accounts_dialog_error_cancel_btn = R.id.add_accounts_dialog_error_cancel_btn;
    public static final int add_accounts_dialog_error_ok_btn = R.id.add_accounts_dialog_error_ok_btn;
}
