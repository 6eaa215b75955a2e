/*
 * Activation-prompt screen shown after an email registration reports that activation is needed.
 * The submit button re-saves the stored email and opens a prompt dialog whose buttons come back to
 * onClick. Its cancel button calls doActive, which sends an activation request for the stored
 * account. Its OK button moves the stored account and password into the login view, clears them
 * from storage and logs in. The submitting flag guards doActive and is cleared by both listener
 * callbacks and by the progress cancel callback.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.qihoo360.accounts.ResId;
import com.qihoo360.accounts.api.auth.EmailActivator;
import com.qihoo360.accounts.api.auth.listener.EmailActiveListener;
import com.qihoo360.accounts.ui.tools.UiUtils;

/**
 * 邮箱激活界面(RegisterEmailActiveView)
 *
 */
public class RegisterEmailActiveView extends LinearLayout implements View.OnClickListener {

    /**
     * 上下文环境
     */
    Context context;

    /**
     * 激活按钮
     */
    private Button submitButton;

    /**
     * View容器
     */
    private ViewContainer container;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 是否正在提交
     */
    boolean submitting;

    /**
     * 判断是否需要弹出激活提示窗口
     */
    private static boolean loginNeedEmailActive = false;

    /**
     * 进度框
     */
    private ProgressController progress;

    /**
     * 错误提示框
     */
    private Dialog errorDialog;

    /**
     * 激活回调
     */
    private final EmailActiveListener activeListener = new EmailActiveListener() {
        @Override
        public void onActiveError(int errType, int errNo, String errMsg) {
            // Clears the busy flag and closes the progress before showing the failure through
            // showError with the first argument 6.
            submitting = false;
            cancelProgress();
            UiUtils.showError(context, 6, errType, errNo, errMsg);
        }

        @Override
        public void onActiveSuccess(int seq) {
            // Success only clears the busy flag and closes the progress; this screen stays as it
            // is.
            submitting = false;
            cancelProgress();
        }
    };

    /**
     * 进度框回调
     */
    private final ViewCallback progressCallback = new ViewCallback() {
        @Override
        public void onCancel() {
            // Cancelling the progress clears submitting, so the dialog's cancel button can start
            // doActive again.
            submitting = false;
            cancelProgress();
        }
    };

    public RegisterEmailActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Only the submit button is bound; the other ids handled in onClick come from the dialog
        // opened in sendActiveEmail.
        context = getContext();

        submitButton = findViewById(ResId.register_email_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 保存邮箱并显示发送激活邮件的提示框
     */
    final void sendActiveEmail() {
        // Reads the email through UiUtils, writes it back through saveEmail and keeps a copy in
        // the field.
        email = UiUtils.getEmail(context);
        UiUtils.saveEmail(context, email);

        // Passing this view as the listener routes the dialog buttons to onClick.
        errorDialog = UiUtils.showErrorDialog(context, this, 6, 10002, 20108, "");
    }

    /**
     * 取消进度框
     */
    final void cancelProgress() {
        UiUtils.cancelProgress(context, progress);
    }

    /**
     * 得到是否需要激活
     *
     * @return 是否需要激活,true 为需要判断激活,false为不需要激活
     */
    public final boolean getLoginNeedEmailActive() {
        // The flag is static, so every instance reads the value last set by
        // setLoginNeedEmailActive.
        return loginNeedEmailActive;
    }

    /**
     * 为当前界面设置ViewContainer
     *
     * @param container ViewContainer
     */
    public final void setContainer(ViewContainer container) {
        this.container = container;
    }

    /**
     * 登录后设置激活按钮显示/隐藏
     *
     * @param needEmailActive 是否需要激活
     */
    public final void setLoginNeedEmailActive(boolean needEmailActive) {
        loginNeedEmailActive = needEmailActive;
    }

    /**
     * 执行激活操作
     */
    private final void doActive() {
        // A repeated tap while a request is running returns without starting another one.
        if (submitting) {
            return;
        }

        submitting = true;

        progress = UiUtils.createProgress(context, 5);
        progress.setCallback(progressCallback);

        // Activates the account read from UiUtils storage, passing an empty string as the second
        // argument.
        new EmailActivator(context.getApplicationContext(),
            container.getClientParams(), container.getRequestLooper(), activeListener).activate(UiUtils.getAccount(context), "");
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
        UiUtils.dismissDialog(errorDialog);
        UiUtils.dismissProgress(progress);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResId.register_email_submit) { // 激活邮箱
            sendActiveEmail();
        } else if (id == ResId.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == ResId.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
            doActive();
        } else if (id == ResId.add_accounts_dialog_error_ok_btn) { // 转到登录界面
            dismissErrorDialog();
            // The account and password are read into the login view before the two saves blank
            // them; reversing the order would give the login view empty values.
            container.showView(0);
            ((LoginView) container.getLoginView()).setAccount(UiUtils.getAccount(context));
            ((LoginView) container.getLoginView()).setPsw(UiUtils.getPassword(context));
            UiUtils.saveAccount(context, "");
            UiUtils.savePassword(context, "");
            ((LoginView) container.getLoginView()).login();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
