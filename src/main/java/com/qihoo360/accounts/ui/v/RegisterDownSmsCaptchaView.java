/*
 * Handles the SMS-code step of registration by down SMS: the user types the received code and
 * either commits it or asks for it to be sent again. Both actions fetch the same DownSmsRegister
 * object from the container's RegisterDownSmsView, point its listener at this view's commit or
 * send callback, then call it, so the listener in force is whichever action ran last. Each action
 * has its own busy flag and progress dialog, and errors are shown through UiUtils.showError with 3
 * for commit and 4 for send, the same numbers passed to createProgress.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.api.auth.DownSmsRegister;
import com.qihoo360.accounts.api.auth.listener.DownSmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.ui.tools.UiUtils;

public class RegisterDownSmsCaptchaView extends LinearLayout implements
        View.OnClickListener {

    EditText captchaEdit;
    Button deleteBtn;
    Button sendBtn;
    Context context;

    private ProgressController commitDialog;
    private ProgressController sendDialog;
    private ViewContainer container;

    /**
     * Set when a commit or send starts; while set, a further tap on the same button starts
     * nothing.
     */
    boolean committing = false;
    boolean sending = false;

    /**
     * Separate callback objects per action, each built with this view, so commit and send results
     * reach different handlers.
     */
    private final ViewCallback commitCallback = new CommitCancelListener(this);
    private final ViewCallback sendCallback = new SendCancelListener(this);
    private final View.OnKeyListener keyListener = new CaptchaKeyListener(this);
    private final DownSmsRegisterListener commitRequestCallback = new CommitRequestListener(this);
    private final DownSmsRegisterListener sendRequestCallback = new SendRequestListener(this);

    final void showCommitResult(int tips, int code, String msg) {
        UiUtils.showError(context, 3,
                tips, code, msg);
    }

    /**
     * Shows the result through UiUtils first, then reports it to the container's result listener.
     */
    final void handleRegisterSuccess(RegisterResult result) {
        UiUtils.showRegisterResult(container, context, result);
        container.getResultListener().onRegSuccess(result);
    }

    final void showSendResult(int tips, int code, String msg) {
        UiUtils.showError(context, 4,
                tips, code, msg);
    }

    private void addCaptchaWatcher() {
        captchaEdit.addTextChangedListener(new SmsCaptchaWatcher(this));
    }

    private void initViews() {
        // Captured here because onFinishInflate calls initViews before anything else; every
        // UiUtils call in this class uses it.
        context = getContext();
        captchaEdit = findViewById(R.id.register_down_sms_captcha_text);
        captchaEdit.setOnKeyListener(keyListener);

        deleteBtn = findViewById(R.id.register_down_sms_captcha_delete);

        sendBtn = findViewById(R.id.register_down_sms_captcha_send_click);

        deleteBtn.setOnClickListener(this);

        findViewById(R.id.register_down_sms_captcha_commit).setOnClickListener(
                this);

        findViewById(R.id.register_down_sms_captcha_send_click)
        .setOnClickListener(this);

        findViewById(R.id.qihoo_accounts_reg_down_sms_captcha_layout)
        .setOnTouchListener(new SmsLayoutTouchListener(this));
    }

    final void commitCaptcha() {
        // The keyboard is hidden even while a commit is already running.
        UiUtils.hideSoftInput(context, captchaEdit);
        if (!committing) {
            final String captcha = captchaEdit.getText().toString();

            // The code is checked locally first; a rejected code sets no flag and opens no dialog.
            if (UiUtils.checkSmsCode(context, captcha)) {
                committing = true;
                commitDialog = UiUtils.createProgress(context,
                        3);
                commitDialog.setCallback(commitCallback);
                DownSmsRegister downSmsRegister = ((RegisterDownSmsView) container
                        .getRegisterDownSmsView()).getDownSmsRegister();

                if (downSmsRegister != null) {
                    // The listener is replaced before each call because sendSmsCode sets its own
                    // listener on this same shared object.
                    downSmsRegister.setListener(commitRequestCallback);
                    downSmsRegister.commitSmsCode(captcha);
                }
            }
        }
    }



    /**
     * Unlike commitCaptcha, the typed code is not checked; the phone and password come from
     * RegisterDownSmsView, and the request is made only when the register object exists and both
     * values are non-empty.
     */
    private void sendSmsCode() {
        UiUtils.hideSoftInput(context, captchaEdit);
        if (!sending) {
            sending = true;

            sendDialog = UiUtils.createProgress(context, 4);
            sendDialog.setCallback(sendCallback);
            DownSmsRegister downSmsRegister = ((RegisterDownSmsView) container
                    .getRegisterDownSmsView()).getDownSmsRegister();

            String account = ((RegisterDownSmsView) container
                    .getRegisterDownSmsView()).getPhone();
            String password = ((RegisterDownSmsView) container
                    .getRegisterDownSmsView()).getPsw();

            if (downSmsRegister != null && !TextUtils.isEmpty(account)
                    && !TextUtils.isEmpty(password)) {
                downSmsRegister.setListener(sendRequestCallback);
                downSmsRegister.sendSmsCode(account, password, true);
            }

        }
    }

    final void dismissSendDialog() {
        UiUtils.cancelProgress(context, sendDialog);
    }

    public final void dismissDialogs() {
        UiUtils.dismissProgress(commitDialog);
        UiUtils.dismissProgress(sendDialog);
    }

    public final void dismissCommitDialog() {
        UiUtils.cancelProgress(context, commitDialog);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.register_down_sms_captcha_delete) {
            // Clears the code and returns focus with the keyboard so the user can type it again.
            captchaEdit.setText(null);
            UiUtils.focusInput(context, captchaEdit);
            UiUtils.showKeyboard(context, captchaEdit);
        } else if (id == R.id.register_down_sms_captcha_commit) {
            commitCaptcha();
        } else if (id == R.id.register_down_sms_captcha_send_click) {
            sendSmsCode();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        addCaptchaWatcher();

    }

    /**
     * Must be set before either button is used, since commit and send reach RegisterDownSmsView
     * through it.
     */
    public final void setContainer(ViewContainer container) {
        this.container = container;
    }

    public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
