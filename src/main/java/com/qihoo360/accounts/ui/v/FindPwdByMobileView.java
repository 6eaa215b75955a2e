/*
 * After inflation, both buttons route to onClick, which checks the phone, chooses the operation
 * from the clicked button's id, opens a progress dialog and starts a PasswordSetter built from the
 * container's client params and Looper. The setter's listener closes that dialog and then moves on
 * or shows the error.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.a.a.a.VerifyCodeListener;
import com.qihoo360.accounts.api.auth.PasswordSetter;
import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * Finding the password by phone (view 6): a code is texted to the phone, and the code with a new
 * password sets it; the login view then opens with the phone filled in.
 */
public class FindPwdByMobileView extends LinearLayout implements View.OnClickListener {
    /**
     * The three inputs are bound in onFinishInflate, so setPhone works only after inflation.
     */
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * Set by setContainer; onClick reads the client params, Looper and login view from it, so it
     * must be set before any click.
     */
    private ViewContainer container;
    /**
     * The latest request's dialog; each click replaces it, and the listener or dismissDialogs
     * closes it.
     */
    private ProgressController progress;

    public FindPwdByMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneEdit = findViewById(R.id.find_pwd_by_mobile_phone);
        codeEdit = findViewById(R.id.find_pwd_by_mobile_code);
        passwordEdit = findViewById(R.id.find_pwd_by_mobile_password);
        findViewById(R.id.find_pwd_by_mobile_send).setOnClickListener(this);
        findViewById(R.id.find_pwd_by_mobile_commit).setOnClickListener(this);
    }

    public final void setContainer(ViewContainer container) {
        this.container = container;
    }

    public void setPhone(String phone) {
        phoneEdit.setText(phone);
    }

    public final void dismissDialogs() {
        UiUtils.dismissProgress(progress);
    }

    @Override
    public void onClick(View view) {
        final Context context = getContext();
        UiUtils.hideSoftInput(context, view);
        final String phone = phoneEdit.getText().toString().trim();
        // The phone is checked for both buttons, so a bad number stops either request before any
        // dialog appears.
        if (!UiUtils.validatePhone(context, phone)) {
            return;
        }
        // UiUtils' operation: 4 sends the SMS code, 3 commits it with the new password
        final int type = view.getId() == R.id.find_pwd_by_mobile_send ? 4 : 3;
        // Both inputs are read on every click but are checked only when committing; sending needs
        // only the phone.
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // && short-circuits: a failed code check skips the password check.
        if (type == 3 && !(UiUtils.checkSmsCode(context, code) && UiUtils.validatePassword(context, password))) {
            return;
        }
        // Kept in the field so the listener and dismissDialogs close the same dialog.
        progress = UiUtils.createProgress(context, type);
        // The setter gets the application context; the listener keeps the view's context for UI
        // calls.
        PasswordSetter setter = new PasswordSetter(context.getApplicationContext(), container.getClientParams(),
                container.getRequestLooper(), new VerifyCodeListener() {
                    @Override
                    public void onSuccess() {
                        UiUtils.cancelProgress(context, progress);
                        // After a sent code (type 4) focus moves to the code field; after a set
                        // password (type 3) the login view opens.
                        if (type == 4) {
                            UiUtils.focusInput(context, codeEdit);
                        } else {
                            // Index 0 is the login view, and getLoginView is cast to LoginView, so
                            // the container must return one.
                            container.showView(0);
                            ((LoginView) container.getLoginView()).setAccount(phone);
                        }
                    }

                    @Override
                    public void onError(int errType, int errCode, String errMsg) {
                        UiUtils.cancelProgress(context, progress);
                        UiUtils.showError(context, type, errType, errCode, errMsg);
                    }
                });
        if (type == 4) {
            setter.sendSmsCode(phone);
        } else {
            // setPassword gets the phone, code and new password, with null for its last two
            // arguments.
            setter.setPassword(phone, code, password, null, null);
        }
    }
}
