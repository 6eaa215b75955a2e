/*
 * Email-and-password registration screen with an optional image captcha. On the first layout,
 * unless the container is captcha-free, it fetches a captcha; success stores it, shows the captcha
 * row and decodes the image, and from then on submits carry the captcha key and typed text.
 * submitRegister checks the license, the busy flag, email, password and captcha, then runs
 * EmailRegister, whose callbacks lead to the activation screen, the error handler or the result
 * handler. The registering and captchaLoading flags, the stored captcha and the container are
 * shared between user actions and async callbacks.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo360.accounts.ResColor;
import com.qihoo360.accounts.ResId;
import com.qihoo360.accounts.ResString;
import com.qihoo360.accounts.api.auth.CaptchaGetter;
import com.qihoo360.accounts.api.auth.EmailRegister;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.auth.listener.EmailRegisterListener;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * Email注册界面(RegisterEmailView)
 *
 */
public class RegisterEmailView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * View容器
     */
    private ViewContainer container;

    /**
     * 上下文环境
     */
    Context context;

    /**
     * 是否显示明文密码
     */
    private static Boolean passwordVisible = false;

    /**
     * 账号输入框
     */
    QAccountEditText accountText;

    /**
     * 密码输入框
     */
    EditText passwordText;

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
     * 切换到手机号注册的Button
     */
    private TextView phoneButton;

    /**
     * 验证码布局
     */
    private View captchaLayout;

    /**
     * 验证码
     */
    EditText captchaText;

    /**
     * 删除验证码按钮
     */
    Button deleteCaptchaButton;

    /**
     * 验证码图片
     */
    private ImageView captchaImage;

    /**
     * 是否正在加载验证码
     */
    boolean captchaLoading;

    /**
     * 进度框
     */
    private ProgressController progress;

    /**
     * 错误提示对话框
     */
    private Dialog errorDialog;

    /**
     * 是否已完成首次布局
     */
    private boolean layoutDone = false;

    /**
     * 是否正在注册 Email
     */
    boolean registering;

    /**
     * 验证码
     */
    private Captcha captcha;

    /**
     * 同意协议标志
     */
    private boolean licenseChecked = true;

    /**
     * 账号联想选中回调
     */
    private final AccountSelectedCallback selectedCallback = new AccountSelectedCallback() {
        // After an account suggestion is picked, focus moves to the password field, which is
        // emptied and given the keyboard.
        @Override
        public void onSelected(String text) {
            passwordText.requestFocus();
            passwordText.setText(null);
            UiUtils.clearText(passwordText);

            UiUtils.showKeyboard(context, passwordText);
        }

    };

    /**
     * 显示验证码错误
     * 
     * @param errNo
     *            错误类型
     */
    private final void showCaptchaError(int errNo) {
        // Called from the captcha failure callback; it always shows the fixed arguments 1, 10002
        // and 201011 with an empty message.
        UiUtils.showError(context, 1, 10002,
                201011, "");
    }

    /**
     * 处理注册错误
     * 
     * @param errType
     *            错误类型
     * @param errNo
     *            错误号
     * @param errMsg
     *            错误信息
     */
    final void handleError(int errType, int errNo, String errMsg) {
        // Only error 1037 opens the dialog: errNo becomes 201014 and errMsg becomes the account
        // text, e.g. (errType, 1037, anything) reaches the listener as (errType, 201014, account).
        // The dialog sends its clicks to onClick; every other error goes through showError
        // unchanged.
        switch (errNo) {
            case 1037:
                errNo = 201014;
                errMsg = accountText.getText().toString();

                errorDialog = UiUtils.showErrorDialog(context, this, 2, errType, errNo, errMsg);
                break;
            default:
                UiUtils.showError(context, 2, errType, errNo, errMsg);
                break;
        }

        // The result listener receives the rewritten values when the 1037 case ran.
        container.getResultListener().onRegError(errType, errNo, errMsg);
    }

    /**
     * 显示验证码布局,并赋值验证码
     * 
     * @param captcha
     *            Captcha
     */
    private final void showCaptcha(Captcha captcha) {
        // The captcha is stored and its row shown before decoding, so even if decoding fails,
        // submitRegister still treats a captcha as present and requires its text.
        this.captcha = captcha;
        captchaLayout.setVisibility(View.VISIBLE);

        byte[] data = captcha.imageData;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes at full size in ARGB_8888.
            options.inSampleSize = 1;

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
            // Marking the bitmap as high density changes how large it is drawn on screen.
            bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);

            captchaImage.setImageBitmap(bitmap);
            captchaImage.setAdjustViewBounds(true);
            // Limits the image to the show-password button's size; getHeight and getWidth are zero
            // if that button has not been laid out yet.
            captchaImage.setMaxHeight(showPasswordButton.getHeight());
            captchaImage.setMaxWidth(showPasswordButton.getWidth());
            captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Throwable e) {
        }
    }

    /**
     * 显示注册结果
     * 
     * @param result
     *            注册返回结果
     */
    private final void handleRegisterResult(RegisterResult result) {
        UiUtils.showRegisterResult(container, context, result);
        container.getResultListener().onRegSuccess(result);
    }

    /**
     * Widget fields stay null until onFinishInflate runs initViews.
     */
    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        context = getContext();

        // 密码输入框
        passwordText = findViewById(ResId.register_email_password);
        // The password field shares captchaKeyListener with the captcha field, so Enter in either
        // one submits.
        passwordText.setOnKeyListener(captchaKeyListener);

        // 点击注册
        findViewById(ResId.register_email_click).setOnClickListener(this);

        // 手机号码注册
        phoneButton = findViewById(ResId.register_phone_button);
        phoneButton.setOnClickListener(this);

        showPasswordButton = findViewById(ResId.register_email_show_password);
        showPasswordButton.setOnClickListener(this);

        deletePasswordButton = findViewById(ResId.register_email_delete_password);
        deletePasswordButton.setOnClickListener(this);

        // 验证码
        captchaLayout = findViewById(ResId.register_email_captcha_layout);
        captchaText = findViewById(ResId.register_email_captcha_text);
        captchaText.setOnKeyListener(this.captchaKeyListener);
        captchaImage = findViewById(ResId.register_email_captcha_imageView);
        captchaImage.setOnClickListener(this);
        deleteCaptchaButton = findViewById(ResId.register_email_delete_captcha_btn);
        deleteCaptchaButton.setOnClickListener(this);

        // 协议
        findViewById(ResId.register_email_license).setOnClickListener(this);

        autoReadCheckBox = findViewById(ResId.register_email_auto_read_lisence);
        autoReadCheckBox.setOnCheckedChangeListener(this);

        // Applies the static flag, so a toggle made in an earlier instance is already in effect.
        updatePasswordVisibility();

        RelativeLayout accountLayout = findViewById(ResId.qihoo_accounts_reg_email_account_layout);

        accountText = findViewById(ResId.register_qaet_account);
        accountText.setOnKeyListener(this.accountKeyListener);

        // 使输入框获取焦点
        accountLayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
            // The first pre-draw makes the account field visible and focuses it; later passes skip
            // the work. The listener is never removed and returns true, so drawing always goes on.
            boolean loaded = false;

            @Override
            public boolean onPreDraw() {
                if (!loaded) {
                    accountText.setVisibility(View.VISIBLE);

                    accountText.requestFocus();

                    loaded = true;
                }
                return true;
            }
        });
        // Hint text, black text colour and the suggestion callback are all set on the account
        // field after it is bound.
        accountText.setHintText(ResString.qihoo_accounts_register_email_account_hint);
        accountText.setTextColor(getResources().getColor(ResColor.qihoo_accounts_black));

        accountText.setSelectedCallback(this.selectedCallback);

        RelativeLayout pswLayout = findViewById(ResId.qihoo_accounts_reg_email_psw_layout);

        // A touch in the account row focuses the field and makes it visible without opening the
        // keyboard; returning false lets the touch continue.
        accountLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                accountText.requestFocus();
                accountText.setVisibility(View.VISIBLE);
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
        if (passwordVisible) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setText(ResString.qihoo_accounts_hide_password);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setText(ResString.qihoo_accounts_show_password);
        }
    }

    /**
     * 给密码输入框加Watcher
     */
    private void addPasswordWatcher() {
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text shows the delete button; the empty branch only calls clearText and leaves
                // the button's visibility unchanged.
                if (s.length() > 0) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                } else {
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
     * 给验证码输入框加Watcher, 用于在输入验证码时显示删除按钮
     */
    private void addCaptchaWatcher() {
        captchaText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The delete-captcha button is visible only while the captcha field has text.
                if (s.length() > 0) {
                    deleteCaptchaButton.setVisibility(View.VISIBLE);
                } else {
                    deleteCaptchaButton.setVisibility(View.GONE);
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
     * 提交注册 先验证账号和密码是否符合格式, 然后再进行注册
     */
    final void submitRegister() {
        // The license check comes first, so an unchecked box shows its error before the keyboard
        // is hidden.
        if (!licenseChecked) {
            UiUtils.showError(context, 2, 10002, 201010, "");
            return;
        }

        UiUtils.hideSoftInput(context, accountText);
        UiUtils.hideSoftInput(context, passwordText);

        // A submit during a running request only hides the keyboard.
        if (registering) {
            return;
        }


        String account = accountText.getText().toString();
        String password = passwordText.getText().toString();

        // The password is validated only if the email passes; either failure returns without
        // starting a request.
        if (!UiUtils.validateEmail(context, account) ||
                !UiUtils.validatePassword(context, password)) {
            return;
        }

        // 显示了验证码时必须填写验证码
        String captchaKey = "";

        // With no captcha shown, both values stay as initialised. captchaKey takes captcha.key
        // only when text was entered, e.g. a captcha with "ab12" typed sends its key and "ab12".
        String captchaString = "";

        if (captcha != null) {
            captchaString = captchaText.getText().toString();
        }

        if (captcha != null && !TextUtils.isEmpty(captchaString)) {
            captchaKey = captcha.key;
        }

        // The captcha text is validated only when a captcha has been loaded.
        if (captcha != null && !UiUtils.validateCaptcha(context, captchaString)) {
            return;
        }

        // Set before the request starts; the three register callbacks and the progress cancel
        // callback clear it.
        registering = true;

        // A fresh progress controller replaces the earlier reference for each submit.
        progress = UiUtils.createProgress(context, 2);
        progress.setCallback(callback);

        EmailRegister task = new EmailRegister(context.getApplicationContext(),
            container.getClientParams(), container.getRequestLooper(), registerCallback);

        // Both calls take the same four values; the container decides which register call is used,
        // and captchaKey and captchaString stay empty unless a captcha was loaded.
        if (container.isCaptchaFree()) {
            task.registerCaptchaFree(account, password, captchaKey, captchaString);
        } else {
            task.register(account, password, captchaKey, captchaString);
        }
    }

    /**
     * 跳转至发送邮箱验证界面,并给显示要验证的邮箱
     */
    final void goToEmailConfirm() {
        ((TextView) container.getRegisterEmailActiveView().findViewById(ResId.register_email_addr)).setText(accountText.getText());
        // Account and password are saved so that the activation screen's OK button can hand them
        // to the login view; dismissDialogs blanks them again.
        UiUtils.saveAccount(context, accountText.getText().toString());
        UiUtils.savePassword(context, passwordText.getText().toString());

        // Switches to view index 5 after filling its email label with the account text.
        container.showView(5);
    }

    /**
     * 请求验证码
     */
    final void requestCaptcha() {
        // Only one captcha request runs at a time; both captcha callbacks clear the flag.
        if (captchaLoading) {
            return;
        }

        captchaLoading = true;

        new CaptchaGetter(context.getApplicationContext(),
            container.getClientParams(), container.getRequestLooper(), this.captchaCallback).request();
    }

    /**
     * 关闭提示框
     */
    private final void dismissErrorDialog() {
        UiUtils.closeDialog(context, errorDialog);
    }

    /**
     * 关闭Dialog
     */
    public final void dismissDialogs() {
        // Besides closing both dialogs, this blanks the saved account and password that
        // goToEmailConfirm stored.
        UiUtils.dismissProgress(progress);
        UiUtils.dismissDialog(errorDialog);
        UiUtils.saveAccount(context, "");
        UiUtils.savePassword(context, "");
    }

    /**
     * 取消进度框
     */
    public final void cancelWaiting() {
        UiUtils.cancelProgress(context, progress);
    }

    /**
     * 密码和验证码输入框的按键监听
     */
    private final OnKeyListener captchaKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Enter submits only when no request is running. Enter during a request matches
                // neither branch and returns false, so the event is not consumed.
                if (keycode == KeyEvent.KEYCODE_ENTER && !registering) {
                    submitRegister();
                    return true;
                } else if ((keycode == KeyEvent.KEYCODE_BACK ||
                        keycode == KeyEvent.KEYCODE_DEL) && passwordText.getText().toString().length() > 0) {
                    deletePasswordButton.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    };

    /**
     * 注册回调
     */
    private final EmailRegisterListener registerCallback = new EmailRegisterListener() {

        @Override
        public void onNeedActive() {
            // The server reports that activation is needed, so the flow moves to the activation
            // screen instead of showing a result.
            registering = false;
            cancelWaiting();
            goToEmailConfirm();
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
     * 请求验证码回调
     */
    private final CaptchaListener captchaCallback = new CaptchaListener() {
        @Override
        public void onCaptchaSuccess(int step, Captcha captcha) {
            // Clearing the flag lets a tap on the image request another captcha.
            captchaLoading = false;

            showCaptcha(captcha);
        }

        @Override
        public void onCaptchaError(int errType, int errNo, String errMsg) {
            // The failure does not hide the captcha row or clear any captcha stored earlier.
            captchaLoading = false;
            showCaptchaError(errNo);
        }
    };

    /**
     * 进度框回调
     */
    private final ViewCallback callback = new ViewCallback() {
        @Override
        public void onCancel() {
            // Cancelling the progress clears registering, so a new submit can start.
            registering = false;
            cancelWaiting();
        }
    };

    /**
     * 账号输入框按键监听
     */
    private final OnKeyListener accountKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
            // Enter on key-down moves focus to the password field and consumes the event; every
            // other case returns false.
            switch (keyEvent.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (keycode == KeyEvent.KEYCODE_ENTER) {

                        // 切换到密码输入框
                        passwordText.requestFocus();
                        UiUtils.showKeyboard(context, passwordText);
                        return true;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    break;
                default:
                    return false;
            }
            return false;
        }
    };

    /**
     * 选择同意协议
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checks the id so that only the license check box updates licenseChecked.
        if (buttonView.getId() == ResId.register_email_auto_read_lisence) {
            licenseChecked = isChecked;
        }
    }

    /*
     * OnClickListener的处理部分
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResId.register_email_click) { // 注册
            submitRegister();
        } else if (id == ResId.register_email_show_password) { // 显示/隐藏明密码
            // Flips the shared static flag, reapplies the transformation and moves the cursor to
            // the end.
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            passwordText.setSelection(passwordText.getText().toString().length());
        } else if (id == ResId.register_email_delete_password) { // 删除密码
            passwordText.setText(null);
            UiUtils.clearText(passwordText);

            UiUtils.showKeyboard(context, passwordText);
        } else if (id == ResId.register_email_delete_captcha_btn) { // 删除验证码
            // Only clears the text; the captcha watcher then hides the delete button.
            captchaText.setText(null);
        } else if (id == ResId.register_email_captcha_imageView) { // 刷新验证码
            // A tap on the image fetches a new captcha, unless a captcha request is already
            // running.
            requestCaptcha();
        } else if (id == ResId.register_email_license) { // 显示协议
            UiUtils.showLicense(context);
        } else if (id == ResId.register_phone_button) { // 进入电话号码注册
            // Switches to view index 3.
            container.showView(3);
        } else if (id == ResId.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == ResId.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
        } else if (id == ResId.add_accounts_dialog_error_ok_btn) { // 转到登录界面
            // Closes the dialog, switches to view 0, fills the login view with the trimmed account
            // and the untrimmed password, then starts login.
            dismissErrorDialog();
            container.showView(0);
            ((LoginView) container.getLoginView()).setAccount(accountText.getText().toString().trim());
            ((LoginView) container.getLoginView()).setPsw(passwordText.getText().toString());
            ((LoginView) container.getLoginView()).login();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 加载视图的时候初始化相关控件
        initViews();

        // The watchers are added after initViews because they attach to fields it binds.
        this.addPasswordWatcher();
        this.addCaptchaWatcher();
    }

    /**
     * 第一次布局时才请求验证码, 否则每次显示该界面就会请求一次
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The container is read here, so setContainer must have been called before the first
        // layout pass. layoutDone makes the captcha request happen at most once per instance.
        super.onLayout(changed, left, top, right, bottom);

        if (!layoutDone) {
            if (!container.isCaptchaFree()) {
                requestCaptcha();
            }
            layoutDone = true;
        }
    }

    /**
     * 设置View容器
     * 
     * @param container
     *            ViewContainer
     */
    public final void setContainer(ViewContainer container) {
        this.container = container;

        // Copies the container's initial account into the field without checking it; the field
        // must already be bound by onFinishInflate.
        accountText.setText(this.container.getInitAccount());
    }
}
