/*
 * Drives the account login screen: it collects an account, a password and, once a captcha has been
 * shown, the captcha text, validates them through UiUtils and sends a LoginRequest. Request
 * results go to listener objects held in final fields, each built with a reference to this view,
 * which can reach package-private members such as submitting, captchaRequesting, handleLoginError
 * and showCaptcha. login and requestCaptcha start nothing while their flag is set. setContainer
 * must be called after inflation and before any click, since login, captcha requests and
 * navigation all go through the container.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.api.auth.CaptchaGetter;
import com.qihoo360.accounts.api.request.LoginRequest;
import com.qihoo360.accounts.api.auth.listener.CaptchaListener;
import com.qihoo360.accounts.api.request.listener.LoginListener;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.api.auth.model.Captcha;
import com.qihoo360.accounts.base.common.CheckUtils;
import com.qihoo360.accounts.ui.tools.UiUtils;

import org.json.JSONObject;

/**
 * 登陆View
 *
 */
public class LoginView extends LinearLayout implements View.OnClickListener {

    QAccountEditText accountEdit;
    EditText pswEdit;
    private TextView titleView;
    Button deletePswBtn;
    private Button showPswBtn;

    private View captchaLayout;
    EditText captchaEdit;
    Button deleteCaptchaBtn;
    private ImageView captchaImage;

    Dialog errorDialog;
    public ProgressController loadingDialog;
    Context context;
    private ViewContainer container;

    /**
     * Set by login when a request is sent; while true, login only hides the keyboard and sends
     * nothing.
     */
    boolean submitting = false;
    /**
     * Guards requestCaptcha the same way: while true, taps on the captcha image start no new
     * request.
     */
    boolean captchaRequesting = false;

    /**
     * Each callback object is created once per view with a reference to it and reused for every
     * request of its kind.
     */
    private final AccountSelectedCallback accountCallback = new AccountSelectListener(this);
    private final ViewCallback loginCallback = new LoginCancelListener(this);
    private final View.OnKeyListener accountKeyListener = new AccountKeyListener(this);
    private final View.OnKeyListener editKeyListener = new EditKeyListener(this);
    private final LoginListener loginRequestCallback = new LoginRequestListener(this);
    private final CaptchaListener captchaCallback = new CaptchaRequestListener(this);

    /**
     * Non-null once showCaptcha has run; from then on login validates the captcha text and sends
     * it.
     */
    Captcha captchaInfo;

    /**
     * Static, so a show or hide choice made on one LoginView carries over to every LoginView
     * created later in the same process.
     */
    private static boolean passwordVisible = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Captured after inflation and used by every UiUtils call in this class.
        context = getContext();
        initViews();
        addPasswordWatcher();
        addCaptchaWatcher();
    }

    private void initViews() {
        pswEdit = findViewById(R.id.login_password);
        pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        pswEdit.setOnKeyListener(editKeyListener);
        findViewById(R.id.login_click).setOnClickListener(this);
        findViewById(R.id.login_quick_register).setOnClickListener(this);

        titleView = findViewById(R.id.qihoo_accounts_top_title);
        titleView.setText(R.string.qihoo_accounts_login_top_title);

        deletePswBtn = findViewById(R.id.login_delete_password);
        deletePswBtn.setOnClickListener(this);

        showPswBtn = findViewById(R.id.login_show_password);
        showPswBtn.setOnClickListener(this);

        captchaLayout = findViewById(R.id.login_captcha_layout);
        captchaEdit = findViewById(R.id.login_captcha_text);

        captchaEdit.setOnKeyListener(editKeyListener);
        deleteCaptchaBtn = findViewById(R.id.login_delete_captcha_btn);
        deleteCaptchaBtn.setOnClickListener(this);
        captchaImage = findViewById(R.id.login_captcha_imageView);
        captchaImage.setOnClickListener(this);

        findViewById(R.id.login_forget_password).setOnClickListener(this);

        RelativeLayout accountLayout = findViewById(R.id.qihoo_accounts_login_account_layout);
        accountEdit = findViewById(R.id.login_qaet_account);
        accountEdit.setOnKeyListener(accountKeyListener);
        accountLayout.setOnTouchListener(new LayoutTouchListener(this));

        accountLayout.getViewTreeObserver()
                .addOnPreDrawListener(new PreDrawListener(this, accountLayout));
        accountEdit.setHintText(R.string.qihoo_accounts_login_account_hint);
        accountEdit.setTextColor(getResources().getColor(
                R.color.qihoo_accounts_black));
        accountEdit.setSelectedCallback(accountCallback);
        // Must follow the lookup of showPswBtn above, since it sets that button's label as well as
        // the masking.
        updatePasswordVisibility();
        findViewById(R.id.qihoo_accounts_login_psw_layout).setOnTouchListener(new PasswordTouchListener(this));

    }

    private void updatePasswordVisibility() {
        // Visible means no masking and the button offers to hide; otherwise dots are shown and the
        // button offers to show.
        if (passwordVisible) {
            pswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPswBtn.setText(R.string.qihoo_accounts_hide_password);
        } else {
            pswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPswBtn.setText(R.string.qihoo_accounts_show_password);
        }
    }

    private void addPasswordWatcher() {
        pswEdit.addTextChangedListener(new PasswordWatcher(this));
    }

    private void addCaptchaWatcher() {
        captchaEdit.addTextChangedListener(new CaptchaWatcher(this));
    }

    final void showToast(int resId) {
        UiUtils.showError(context, 1, 10002, 201011, "");
    }

    /**
     * Shows an error only when the result listener's onLoginError returns true. Example: code 5009
     * with restTimes "3" gives the first string, 3 and the last string joined; restTimes "abc"
     * fails to parse, stays -1 and the original msg is kept, as is any count above 5.
     */
    final void handleLoginError(int tips, int code, String msg, JSONObject data) {
        if (container.getResultListener().onLoginError(tips, code, msg)) {
            // wrong password: tell the user how many attempts are left
            if (code == 5009 && data != null) {
                int restTime = -1;
                try {
                    // optString falls back to "-1" when the key is absent, which lies outside the
                    // 0 to 5 range checked below.
                    restTime = Integer.parseInt(data.optString("restTimes", "-1"));
                } catch (Exception e) {
                }

                if (restTime <= 5 && restTime >= 0) {
                    msg = context.getResources().getString(R.string.qihoo_accounts_login_pwd_error_first) + restTime + context.getResources()
                            .getString(R.string.qihoo_accounts_login_pwd_error_last);
                }
            }

            UiUtils.showError(context, 1, tips, code, msg);
        }
    }

    final void showCaptcha(Captcha captchaInfo) {
        // Stored here so later logins treat the captcha as required; nothing in this class sets it
        // back to null.
        this.captchaInfo = captchaInfo;

        captchaLayout.setVisibility(View.VISIBLE);

        byte[] s = captchaInfo.imageData;
        // Any failure while decoding or sizing, including a decode that returns null, is caught,
        // leaving the captcha row visible without the new image.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;

            Bitmap bitmap = BitmapFactory.decodeByteArray(s, 0, s.length, opts);
            bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
            captchaImage.setImageBitmap(bitmap);
            captchaImage.setAdjustViewBounds(true);
            // Bounds the image to the show-password button's current size.
            captchaImage.setMaxHeight(showPswBtn.getHeight());
            captchaImage.setMaxWidth(showPswBtn.getWidth());
            captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Throwable ex) {
        }
    }

    final void requestCaptcha() {
        // The flag is set before the request starts; this class never clears it.
        if (!captchaRequesting) {
            captchaRequesting = true;
            new CaptchaGetter(context.getApplicationContext(), container.getClientParams(), container.getRequestLooper(), captchaCallback)
            .request();
        }
    }

    public final void login() {
        // The keyboard is hidden even when a submission is already running.
        UiUtils.hideSoftInput(context, accountEdit);
        UiUtils.hideSoftInput(context, pswEdit);
        if (!submitting) {
            final String userName = accountEdit.getText().toString();
            final String password = pswEdit.getText().toString();

            if (UiUtils.checkAccount(context, userName)
                    && UiUtils.validatePassword(context, password)) {

                // With no captcha shown, captcha and captchaId are both empty and validateCaptcha
                // is skipped; with one shown but its box empty, captchaId stays empty too.
                final String captcha = captchaInfo != null ? captchaEdit.getText().toString() : "";
                final String captchaId;
                if (captchaInfo != null && !TextUtils.isEmpty(captcha)) {
                    captchaId = captchaInfo.key;
                } else {
                    captchaId = "";
                }

                if (captchaInfo == null || UiUtils.validateCaptcha(context, captcha)) {
                    // Set before the request so further taps on login send nothing while this flag
                    // is true.
                    submitting = true;

                    // This dialog is the one dismissLoading and dismissDialogs later close.
                    loadingDialog = UiUtils.createProgress(context, 1);

                    loadingDialog.setCallback(loginCallback);
                    new LoginRequest(context.getApplicationContext(), container.getClientParams(), container.getRequestLooper(), loginRequestCallback).login(
                            userName, password, captchaId, captcha, false, "s");
                }

            }
        }
    }

    final void handleLoginSuccess(RegisterResult result) {
        // Shows the result through UiUtils first, then reports it to the container's result
        // listener.
        UiUtils.showRegisterResult(container, context, result);
        container.getResultListener().onLogin(result);

    }

    private final void showEmailActive() {
        RegisterEmailActiveView activeView = (RegisterEmailActiveView) container.getRegisterEmailActiveView();
        activeView.setLoginNeedEmailActive(true);

        // Saves the typed account and password through UiUtils, where the activation view reads
        // them, before switching to it.
        UiUtils.saveAccount(context, getAccount());
        ((TextView) activeView.findViewById(R.id.register_email_addr)).setText(UiUtils.getAccount(context));

        UiUtils.savePassword(context, pswEdit.getText().toString());

        container.showView(5);
    }

    public final void dismissDialogs() {
        UiUtils.dismissProgress(loadingDialog);
        UiUtils.dismissDialog(errorDialog);
    }

    public final void dismissLoading() {
        UiUtils.cancelProgress(context, loadingDialog);
    }

    public final void dismissErrorDialog() {
        UiUtils.closeDialog(context, errorDialog);
    }

    public String getAccount() {
        return accountEdit.getText().toString();
    }

    public String getPsw() {
        return pswEdit.getText().toString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_click) {// 登录
            login();
        } else if (id == R.id.login_quick_register) {// 注册
            if (container.isRegisterByUserName())
                container.showView(2);
            else
                container.showView(3);
        } else if (id == R.id.login_delete_password) {
            pswEdit.setText(null);
            UiUtils.focusInput(context, pswEdit);
            UiUtils.showKeyboard(context, pswEdit);
        } else if (id == R.id.login_show_password) {
            // Flips the static flag, so the new state also applies to later LoginView instances.
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            // Puts the cursor back at the end of the text after the transformation change.
            pswEdit.setSelection(pswEdit.getText().toString().length());
        } else if (id == R.id.login_delete_captcha_btn) {
            captchaEdit.setText(null);
        } else if (id == R.id.login_captcha_imageView) {
            requestCaptcha();
        } else if (id == R.id.login_forget_password) {
            // An empty account, or one for which CheckUtils.checkPhone returns 0, opens the
            // container's mobile recovery view prefilled with the trimmed text; anything else goes
            // to UiUtils.openFindPassword. Example: an empty box leads to the mobile view with an
            // empty phone.
            if (TextUtils.isEmpty(getAccount().trim()) || CheckUtils.checkPhone(getAccount().trim()) == 0) {

                ((FindPwdByMobileView) container.getFindPwdByMobileView()).setPhone(getAccount().trim());

                container.showView(6);
            } else {
                UiUtils.openFindPassword(context, getAccount().trim());
            }
        } else if (id == R.id.add_accounts_dialog_error_title_icon) {
            // The error dialog's title icon and cancel button only close it; its OK button below
            // also switches to email activation.
            dismissErrorDialog();
        } else if (id == R.id.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
        } else if (id == R.id.add_accounts_dialog_error_ok_btn) {
            dismissErrorDialog();
            showEmailActive();
        }

    }

    public void setAccount(String str) {
        accountEdit.setText(str);
    }

    public void setPsw(String str) {
        pswEdit.setText(str);
    }

    /**
     * Must be called after inflation, since accountEdit is set in onFinishInflate; it also fills
     * the account box with the container's initial account.
     */
    public final void setContainer(ViewContainer container) {
        this.container = container;
        accountEdit.setText(this.container.getInitAccount());
        accountEdit.setLoginField(true);
        accountEdit.setContainer(this.container);

    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
