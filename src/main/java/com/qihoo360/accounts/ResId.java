/*
 * Gathers the R.id values the account views use under one class, each field equal to the R.id
 * entry of the same name. The fields fall into three groups: the register_down_sms view, the
 * e-mail registration view, and the error dialog that UiUtils.showErrorDialog builds. Nothing is
 * computed here; a renamed or removed layout id must be changed in the matching field too.
 */
package com.qihoo360.accounts;

/**
 * The view ids of the account views, as built into R.
 */
public final class ResId {
    /**
     * Ids of the register_down_sms view: its phone and password layouts, captcha and its send
     * button, licence parts, delete and show-password buttons, and the register button.
     */
    public static final int qihoo_accounts_reg_down_sms_phone_layout = R.id.qihoo_accounts_reg_down_sms_phone_layout;
    public static final int qihoo_accounts_reg_down_sms_psw_layout = R.id.qihoo_accounts_reg_down_sms_psw_layout;
    /**
     * The layouts of the e-mail registration view's account and password fields.
     */
    public static final int qihoo_accounts_reg_email_account_layout = R.id.qihoo_accounts_reg_email_account_layout;
    public static final int qihoo_accounts_reg_email_psw_layout = R.id.qihoo_accounts_reg_email_psw_layout;
    public static final int register_down_sms_auto_read_lisence = R.id.register_down_sms_auto_read_lisence;
    public static final int register_down_sms_captcha_phone = R.id.register_down_sms_captcha_phone;
    public static final int register_down_sms_captcha_send_click = R.id.register_down_sms_captcha_send_click;
    public static final int register_down_sms_captcha_text = R.id.register_down_sms_captcha_text;
    public static final int register_down_sms_delete_password = R.id.register_down_sms_delete_password;
    public static final int register_down_sms_delete_tel = R.id.register_down_sms_delete_tel;
    public static final int register_down_sms_license = R.id.register_down_sms_license;
    public static final int register_down_sms_password_text = R.id.register_down_sms_password_text;
    public static final int register_down_sms_reg = R.id.register_down_sms_reg;
    public static final int register_down_sms_show_password = R.id.register_down_sms_show_password;
    public static final int register_down_sms_tel_text = R.id.register_down_sms_tel_text;
    /**
     * Ids of the e-mail registration view: address, password, image captcha and its layout, delete
     * buttons, licence parts and submit.
     */
    public static final int register_email_addr = R.id.register_email_addr;
    public static final int register_email_auto_read_lisence = R.id.register_email_auto_read_lisence;
    public static final int register_email_button = R.id.register_email_button;
    public static final int register_email_captcha_imageView = R.id.register_email_captcha_imageView;
    public static final int register_email_captcha_layout = R.id.register_email_captcha_layout;
    public static final int register_email_captcha_text = R.id.register_email_captcha_text;
    public static final int register_email_click = R.id.register_email_click;
    public static final int register_email_delete_captcha_btn = R.id.register_email_delete_captcha_btn;
    public static final int register_email_delete_password = R.id.register_email_delete_password;
    public static final int register_email_license = R.id.register_email_license;
    public static final int register_email_password = R.id.register_email_password;
    public static final int register_email_show_password = R.id.register_email_show_password;
    /**
     * Controls named register_phone_button and register_qaet_account, kept as they stand.
     */
    public static final int register_phone_button = R.id.register_phone_button;
    public static final int register_qaet_account = R.id.register_qaet_account;
    public static final int register_email_submit = R.id.register_email_submit;
    /**
     * The close icon, cancel and OK buttons of the error dialog; UiUtils.showErrorDialog gives all
     * three one click listener, which tells them apart by these ids.
     */
    public static final int add_accounts_dialog_error_title_icon = R.id.add_accounts_dialog_error_title_icon;
    public static final int add_accounts_dialog_error_cancel_btn = R.id.add_accounts_dialog_error_cancel_btn;
    public static final int add_accounts_dialog_error_ok_btn = R.id.add_accounts_dialog_error_ok_btn;
}
