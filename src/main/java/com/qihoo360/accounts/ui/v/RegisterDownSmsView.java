/*
 * Phone-and-password registration screen that asks the server to send an SMS code and then moves
 * on to the SMS captcha view. onFinishInflate binds the widgets and adds the text watchers, so
 * setContainer must come after it because it writes into phoneText. The register button and Enter
 * in the password field both run submitRegister, which checks the license flag, the registering
 * flag and the input formats, then starts a DownSmsRegister. That request's listener clears
 * registering, cancels the progress and routes to the captcha view, the error handler or the
 * result handler. The registering flag, the progress controller and the error dialog are shared
 * between the submit path, the callbacks and onClick.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo360.accounts.ResId;
import com.qihoo360.accounts.ResString;
import com.qihoo360.accounts.api.auth.DownSmsRegister;
import com.qihoo360.accounts.api.auth.listener.DownSmsRegisterListener;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.base.common.CheckUtils;
import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * 下发短信注册界面(RegisterDownSmsView)
 *
 */
public class RegisterDownSmsView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * View容器
     */
    private ViewContainer container;
    /**
     * Set from getContext() in initViews, so it stays null until onFinishInflate has run.
     */
    Context context;

    /**
     * 手机号输入
     */
    EditText phoneText;
    /**
     * The phone watcher shows this button while the phone field has text and hides it when the
     * field becomes empty.
     */
    Button deleteTelButton;

    /**
     * 密码输入
     */
    EditText passwordText;

    /**
     * 是否显示明文密码
     */
    private static Boolean passwordVisible = false;

    /**
     * 显示/隐藏密码按钮
     */
    private Button showPasswordButton;

    /**
     * 删除密码按钮
     */
    Button deletePasswordButton;

    /**
     * 同意协议的选取框
     */
    private CheckBox autoReadCheckBox;

    /**
     * 同意协议标志
     */
    private boolean licenseChecked = true;

    /**
     * 进度框
     */
    private ProgressController progress;

    /**
     * 错误提示对话框
     */
    private Dialog errorDialog;

    /**
     * 下发短信注册
     */
    private DownSmsRegister downSmsRegister;

    /**
     * 是否正在注册
     */
    boolean registering;

    /**
     * Only the inflation constructor exists, and it binds no widgets; every widget field stays
     * null until onFinishInflate calls initViews.
     */
    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 关闭错误提示框
     */
    private final void dismissErrorDialog() {
        // Used by the three error dialog buttons handled in onClick.
        UiUtils.closeDialog(context, errorDialog);
    }

    /**
     * 关闭Dialog
     */
    public final void dismissDialogs() {
        // progress stays null until a submit passes validation, and errorDialog stays null until
        // an error with number 1106 arrives.
        UiUtils.dismissProgress(progress);
        UiUtils.dismissDialog(errorDialog);
    }

    /**
     * 取消进度框
     */
    public final void cancelWaiting() {
        // Called by every register callback and by the progress cancel callback, so the progress
        // is closed whichever way the request ends.
        UiUtils.cancelProgress(context, progress);
    }

    /**
     * 得到用户名
     * 
     * @return 手机号码
     */
    public String getPhone() {
        // Returns the raw text without trimming; the login hand-off in onClick trims separately.
        return phoneText.getText().toString();
    }

    /**
     * 得到密码
     * 
     * @return 密码
     */
    public String getPsw() {
        return passwordText.getText().toString();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Assigned first because the touch listeners, watchers and UiUtils calls set up after this
        // all read context.
        context = getContext();
        // 电话输入框
        phoneText = findViewById(ResId.register_down_sms_tel_text);

        passwordText = findViewById(ResId.register_down_sms_password_text);

        // Enter in the password field submits through passwordKeyListener.
        passwordText.setOnKeyListener(this.passwordKeyListener);

        // These three views and the buttons below all dispatch to onClick, which tells them apart
        // by id.
        findViewById(ResId.register_down_sms_reg).setOnClickListener(this);
        findViewById(ResId.register_email_button).setOnClickListener(this);
        findViewById(ResId.register_down_sms_license).setOnClickListener(this);

        deleteTelButton = findViewById(ResId.register_down_sms_delete_tel);
        deleteTelButton.setOnClickListener(this);
        showPasswordButton = findViewById(ResId.register_down_sms_show_password);
        showPasswordButton.setOnClickListener(this);

        deletePasswordButton = findViewById(ResId.register_down_sms_delete_password);
        deletePasswordButton.setOnClickListener(this);

        autoReadCheckBox = findViewById(ResId.register_down_sms_auto_read_lisence);
        autoReadCheckBox.setOnCheckedChangeListener(this);

        // Applies the static flag once at bind time, so a toggle made in an earlier instance of
        // this class is already in effect.
        updatePasswordVisibility();

        RelativeLayout telLayout = findViewById(ResId.qihoo_accounts_reg_down_sms_phone_layout);
        RelativeLayout pswLayout = findViewById(ResId.qihoo_accounts_reg_down_sms_psw_layout);

        // A touch anywhere in the phone row focuses the field and opens the keyboard; returning
        // false lets the touch continue to other handlers.
        telLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phoneText.requestFocus();
                UiUtils.showKeyboard(context, phoneText);
                return false;
            }
        });

        pswLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordText.requestFocus();
                UiUtils.showKeyboard(context, passwordText);
                return false;
            }
        });
    }

    /**
     * 如果点击过显示密码, 则需要显示密码 如果没有, 则隐藏, 且修改显示密码还是隐藏密码
     */
    private void updatePasswordVisibility() {
        // passwordVisible is static, so its value is shared by every instance of this class.
        if (RegisterDownSmsView.passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setText(ResString.qihoo_accounts_hide_password);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setText(ResString.qihoo_accounts_show_password);
        }
    }

    /**
     * 给Password输入框加watcher, 用于在输入密码时显示删除按钮
     */
    private void addPasswordWatcher() {
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the delete button; empty text hides it and calls clearText
                // on the field.
                if (s.length() > 0) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                } else {
                    deletePasswordButton.setVisibility(View.GONE);
                    UiUtils.clearText(passwordText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * 为电话输入框加TextWatcher, 用于在输入手机号时显示删除按钮
     */
    private void addPhoneWatcher() {
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password watcher, applied to the phone field and
                // deleteTelButton.
                if (s.length() > 0) {
                    deleteTelButton.setVisibility(View.VISIBLE);
                } else {
                    deleteTelButton.setVisibility(View.GONE);
                    UiUtils.clearText(phoneText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * 提交注册
     */
    final void submitRegister() {
        // The license check runs before the keyboard is hidden, so an unchecked box shows its
        // error with the keyboard still open.
        if (!licenseChecked) {
            UiUtils.showError(context, 2, 10002, 201010, "");
            return;
        }

        UiUtils.hideSoftInput(context, phoneText);
        UiUtils.hideSoftInput(context, passwordText);

        // The busy check comes after hiding the keyboard, so taps during a running request only
        // close the keyboard.
        if (registering) {
            return;
        }

        String phone = phoneText.getText().toString();
        String password = passwordText.getText().toString();

        // The password is validated only when the phone passes; either failure returns without
        // starting a request.
        if (!UiUtils.validatePhone(context, phone) || !UiUtils.validatePassword(context, password)) {
            return;
        }

        // Set before the request starts; each listener callback and the progress cancel callback
        // clear it again.
        registering = true;

        // Each submit creates a fresh progress controller and replaces the earlier reference,
        // which cancelWaiting and dismissDialogs then act on.
        progress = UiUtils.createProgress(context, 2);
        progress.setCallback(callback);

        // The same registerCallback is given to the constructor and again through setListener
        // below.
        downSmsRegister = new DownSmsRegister(context.getApplicationContext(),
                container.getClientParams(), registerCallback);

        downSmsRegister.setListener(registerCallback);

        downSmsRegister.register(phone, password, true);
    }

    /**
     * 显示短信验证码界面
     */
    final void showCaptchaView() {
        // Copies the entered phone number into the captcha view's label, focuses its captcha
        // field, hides the keyboard through the send button, then shows view index 4.
        View view = container.getDownSmsCaptchaView();
        ((TextView) view.findViewById(ResId.register_down_sms_captcha_phone)).setText(phoneText.getText());
        EditText captchaText = view.findViewById(ResId.register_down_sms_captcha_text);
        Button sendButton = view.findViewById(ResId.register_down_sms_captcha_send_click);
        UiUtils.focusInput(context, captchaText);
        UiUtils.hideSoftInput(context, sendButton);
        container.showView(4);
    }

    /**
     * 处理注册错误
     * 
     * @param errType
     *            错误类型
     * @param errNo
     *            错误号
     * @param errMsg
     *            错误提示
     */
    final void handleError(int errType, int errNo, String errMsg) {
        // Only error 1106 takes the dialog path: errNo becomes 201013 and errMsg becomes the phone
        // text, e.g. (errType, 1106, anything) reaches the listener as (errType, 201013, phone).
        // The dialog gets this view as its click listener, so its buttons arrive in onClick. Every
        // other error is shown through showError unchanged.
        switch (errNo) {
            case 1106:
                errNo = 201013;
                errMsg = phoneText.getText().toString();

                errorDialog = UiUtils.showErrorDialog(context, this, 2, errType, errNo, errMsg);
                break;
            default:
                UiUtils.showError(context, 2, errType, errNo, errMsg);
                break;
        }

        // The result listener receives the rewritten values whenever the 1106 case ran.
        container.getResultListener().onRegError(errType, errNo, errMsg);
    }

    /**
     * 显示注册结果
     * 
     * @param result
     *            注册返回结果
     */
    final void handleRegisterResult(RegisterResult result) {
        // Shows the result through UiUtils before notifying the container's listener.
        UiUtils.showRegisterResult(container, context, result);
        container.getResultListener().onRegSuccess(result);
    }

    /**
     * 注册回调
     */
    private final DownSmsRegisterListener registerCallback = new DownSmsRegisterListener() {

        @Override
        public void onSmsSent() {
            // Clearing registering before any UI work lets a later submit start again.
            registering = false;
            cancelWaiting();
            showCaptchaView();
        }

        @Override
        public void onRegisterError(int errType, int errNo, String errMsg) {
            registering = false;
            cancelWaiting();
            handleError(errType, errNo, errMsg);
        }

        @Override
        public void onRegisterSuccess(int seq, RegisterResult result) {
            registering = false;
            cancelWaiting();
            handleRegisterResult(result);
        }

    };

    /**
     * 进度框回调
     */
    private final ViewCallback callback = new ViewCallback() {
        @Override
        public void onCancel() {
            // Clearing the flag lets the register button start a new request after the user
            // cancels the progress.
            registering = false;

            cancelWaiting();
        }
    };

    /**
     * 选择同意协议
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks the id so that only the license check box updates licenseChecked.
        if (buttonView.getId() == ResId.register_down_sms_auto_read_lisence) {
            this.licenseChecked = isChecked;
        }
    }

    /**
     * 对View的所有点击事件进行处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The last three ids belong to the error dialog created in handleError.
        if (id == ResId.register_email_button) { // 显示Email注册界面
            container.showView(1);
        } else if (id == ResId.register_down_sms_reg) { // 注册
            submitRegister();
        } else if (id == ResId.register_down_sms_delete_tel) { // 删除手机号
            phoneText.setText(null);
            UiUtils.clearText(phoneText);
            UiUtils.showKeyboard(context, phoneText);
        } else if (id == ResId.register_down_sms_delete_password) { // 删除密码
            passwordText.setText(null);
            UiUtils.clearText(passwordText);
            UiUtils.showKeyboard(context, passwordText);
        } else if (id == ResId.register_down_sms_show_password) { // 显示密码
            // Flips the shared static flag, reapplies the transformation and puts the cursor back
            // at the end of the password.
            RegisterDownSmsView.passwordVisible = !RegisterDownSmsView.passwordVisible;
            updatePasswordVisibility();
            passwordText.setSelection(passwordText.getText()
                    .toString().length());
        } else if (id == ResId.register_down_sms_license) { // 显示协议
            UiUtils.showLicense(context);
        } else if (id == ResId.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == ResId.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
        } else if (id == ResId.add_accounts_dialog_error_ok_btn) { // 转到登录界面
            // Closes the dialog, switches to view 0, fills the login view with the trimmed phone
            // and the untrimmed password, then starts login.
            dismissErrorDialog();
            container.showView(0);
            ((LoginView) container.getLoginView()).setAccount(phoneText.getText().toString().trim());
            ((LoginView) container.getLoginView()).setPsw(passwordText.getText().toString());
            ((LoginView) container.getLoginView()).login();
        }
    }

    /**
     * 密码输入框按键监听
     */
    private final OnKeyListener passwordKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
            // Only key-up events are handled. Enter submits and consumes the event. Back or Del
            // with text present shows the delete button and still returns false, so the field goes
            // on to process the key.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (keycode == KeyEvent.KEYCODE_ENTER) {
                    submitRegister();
                    return true;
                } else if ((keycode == KeyEvent.KEYCODE_BACK || keycode == KeyEvent.KEYCODE_DEL)
                        && passwordText.getText().toString().length() > 0) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    };



    /**
     * 得到下发短信注册
     *
     * @return 下发短信注册对象
     */
    public DownSmsRegister getDownSmsRegister() {
        // Returns null until a submit has passed validation and created the request.
        return downSmsRegister;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first because both watchers attach to fields it binds.
        initViews();
        this.addPhoneWatcher();
        this.addPasswordWatcher();
    }

    /**
     * 设置View容器
     * 
     * @param container
     *            ViewContainer
     */
    public final void setContainer(ViewContainer container) {
        // Every later submit, callback and click reads the container stored here.
        this.container = container;
        // Prefills only when CheckUtils.checkPhone returns 0. phoneText must already be bound, so
        // this needs onFinishInflate to have run.
        if (CheckUtils.checkPhone(this.container.getInitAccount()) == 0) {
            phoneText.setText(this.container.getInitAccount());
        }
    }
}
