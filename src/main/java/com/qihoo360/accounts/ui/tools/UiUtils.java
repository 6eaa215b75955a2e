/*
 * Serves the account views with shared helpers. Error text comes from message, which turns an
 * operation type, an error code and a server message into one string, shown either as a toast or
 * as an error dialog. Progress dialogs are created per operation and closed through closeDialog,
 * which skips a finishing activity. Each input check toasts its own message on failure and returns
 * the result, so a view can stop at the first false. The last account, password and e-mail are
 * kept in one private preferences file.
 */
package com.qihoo360.accounts.ui.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.base.common.CheckUtils;
import com.qihoo360.accounts.ui.v.ProgressController;
import com.qihoo360.accounts.ui.v.ViewContainer;

/**
 * Messages, dialogs, input checks and the values the account views hand to each other.
 * type is the operation: 1 login, 2 register, 3 commit SMS code, 4 send SMS code, 5 and 6 e-mail
 * activation. tips is the error type (10000 from the server, 10002 found locally); the local codes
 * are 201010 licence not accepted, 201011 captcha, 201013 phone and 201014 e-mail already
 * registered, 20108 activation mail sent.
 */
public class UiUtils {

    /**
     * Known local codes take fixed strings, with msg as the format argument for the two
     * already-registered cases. Otherwise a non-empty msg is shown as given; only when it is empty
     * is a generic text built from the operation's name and the code.
     */
    private static String message(Context context, int type, int code, String msg) {
        Resources res = context.getResources();
        switch (code) {
            case 201010:
                return res.getString(R.string.qihoo_accounts_license_error);
            case 201011:
                return res.getString(R.string.qihoo_accounts_captcha_error);
            case 201013:
                return res.getString(R.string.qihoo_accounts_phone_registered, msg);
            case 201014:
                return res.getString(R.string.qihoo_accounts_email_registered, msg);
            case 20108:
                return res.getString(R.string.qihoo_accounts_active_email_sent);
            default:
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        String[] failed = res.getStringArray(R.array.qihoo_accounts_failed);
        // An out-of-range type falls back to entry 0: with five entries, type 4 names entry 4 and
        // type 7 names entry 0.
        return res.getString(R.string.qihoo_accounts_error_code, failed[type < failed.length ? type : 0], code);
    }

    public static void showError(Context context, int type, int tips, int code, String msg) {
        Toast.makeText(context, message(context, type, code, msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog with the message; its close icon and buttons send their clicks to listener.
     */
    public static Dialog showErrorDialog(Context context, View.OnClickListener listener, int type, int tips, int code,
            String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qihoo_accounts_dialog_error);
        ((TextView) dialog.findViewById(R.id.add_accounts_dialog_error_message)).setText(message(context, type, code, msg));
        // For an activation mail that was sent, the cancel button becomes the resend-activation
        // button.
        if (code == 20108) {
            ((Button) dialog.findViewById(R.id.add_accounts_dialog_error_cancel_btn))
                    .setText(R.string.qihoo_accounts_dialog_resend_active);
        }
        // The icon and both buttons share one listener, which must tell them apart by view id and
        // close the dialog itself.
        dialog.findViewById(R.id.add_accounts_dialog_error_title_icon).setOnClickListener(listener);
        dialog.findViewById(R.id.add_accounts_dialog_error_cancel_btn).setOnClickListener(listener);
        dialog.findViewById(R.id.add_accounts_dialog_error_ok_btn).setOnClickListener(listener);
        // Shown before it is returned; the caller keeps the dialog to close it later through
        // closeDialog or dismissDialog.
        dialog.show();
        return dialog;
    }

    /**
     * Shows a progress dialog for the operation; backing out of it cancels, which reaches the
     * callback set on it.
     */
    public static ProgressController createProgress(Context context, int type) {
        String[] texts = context.getResources().getStringArray(R.array.qihoo_accounts_progress);
        ProgressController progress = new ProgressController(context);
        // Same indexing as the error text: a type past the array's end uses entry 0.
        progress.setMessage(texts[type < texts.length ? type : 0]);
        // A touch outside does not cancel; only backing out does.
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        return progress;
    }

    /**
     * Closes the progress unless its activity is already finishing.
     */
    public static void cancelProgress(Context context, ProgressController progress) {
        closeDialog(context, progress);
    }

    /**
     * Dismisses without checking whether the activity is finishing, unlike cancelProgress.
     */
    public static void dismissProgress(ProgressController progress) {
        dismissDialog(progress);
    }

    /**
     * Closes the dialog unless its activity is already finishing.
     */
    public static void closeDialog(Context context, Dialog dialog) {
        // A context that is not an Activity always dismisses; a finishing Activity leaves the
        // dialog alone.
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            dismissDialog(dialog);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // Null or hidden dialogs are skipped, so repeated calls do no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void hideSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focuses the field with the cursor after its text.
     */
    public static void focusInput(Context context, EditText edit) {
        edit.requestFocus();
        // Setting the selection at the text length puts the cursor after the last character.
        edit.setSelection(edit.length());
    }

    /**
     * A login account (phone number, e-mail address or name) must not be empty.
     */
    public static boolean checkAccount(Context context, String account) {
        // Trimming makes whitespace-only input count as empty; account must not be null.
        return check(context, !TextUtils.isEmpty(account.trim()), R.string.qihoo_accounts_account_empty);
    }

    public static boolean validateEmail(Context context, String email) {
        return check(context, Patterns.EMAIL_ADDRESS.matcher(email).matches(), R.string.qihoo_accounts_email_error);
    }

    public static boolean validatePhone(Context context, String phone) {
        // Only result 0 passes: "12345678901" (11 digits, leading 1) passes, while "1234567890"
        // gives 2 and fails.
        return check(context, CheckUtils.checkPhone(phone) == 0, R.string.qihoo_accounts_phone_error);
    }

    public static boolean checkSmsCode(Context context, String code) {
        // Exactly six digits: "012345" passes, "12345" and "12345a" fail.
        return check(context, code.matches("\\d{6}"), R.string.qihoo_accounts_sms_code_error);
    }

    public static boolean validatePassword(Context context, String password) {
        // Only the length is checked, 6 to 20 characters inclusive; any characters are allowed.
        return check(context, password.length() >= 6 && password.length() <= 20, R.string.qihoo_accounts_password_error);
    }

    public static boolean validateCaptcha(Context context, String captcha) {
        return check(context, !TextUtils.isEmpty(captcha.trim()), R.string.qihoo_accounts_captcha_empty);
    }

    /**
     * A toast appears only on failure; the result is returned unchanged either way.
     */
    private static boolean check(Context context, boolean ok, int message) {
        if (!ok) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    /**
     * Clears the field and any error mark on it.
     */
    public static void clearText(EditText edit) {
        edit.setError(null);
        // setText runs only when there is text, so text listeners on an empty field see no change.
        if (edit.length() > 0) {
            edit.setText(null);
        }
    }

    /**
     * Shows the user agreement.
     */
    public static void showLicense(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.qihoo_accounts_license)
                .setMessage(R.string.qihoo_accounts_license_text).setPositiveButton(R.string.qihoo_accounts_dialog_ok, null)
                .show();
    }

    /**
     * Tells the user who is signed in now.
     */
    public static void showRegisterResult(ViewContainer container, Context context, RegisterResult result) {
        Toast.makeText(context, context.getString(R.string.qihoo_accounts_welcome, result.getQihooAccount().getAccount()), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Opens the web page that resets the password of an account that is not a phone number.
     */
    public static void openFindPassword(Context context, String account) {
        // The account is URI-encoded before it is formatted into the page address.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.qihoo_accounts_find_password_url, Uri.encode(account))));
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static SharedPreferences saved(Context context) {
        // One private file holds the keys account, password and email.
        return context.getSharedPreferences("qihoo_accounts_ui", Context.MODE_PRIVATE);
    }

    public static void saveAccount(Context context, String account) {
        // apply writes in the background, so the call returns before the value is on disk.
        saved(context).edit().putString("account", account).apply();
    }

    public static String getAccount(Context context) {
        // Gives an empty string, not null, when nothing was saved; the other getters do the same.
        return saved(context).getString("account", "");
    }

    public static void savePassword(Context context, String password) {
        saved(context).edit().putString("password", password).apply();
    }

    public static String getPassword(Context context) {
        return saved(context).getString("password", "");
    }

    public static void saveEmail(Context context, String email) {
        saved(context).edit().putString("email", email).apply();
    }

    public static String getEmail(Context context) {
        return saved(context).getString("email", "");
    }
}
