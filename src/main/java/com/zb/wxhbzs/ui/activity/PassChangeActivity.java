package com.zb.wxhbzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrevan.weixinhb.R;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.base.common.CheckUtils;
import com.qihoo360.accounts.ui.tools.UiUtils;
import com.zb.wxhbzs.uc.UCAccountHelper;
import com.zb.wxhbzs.uc.UcAccountApi;
import com.zb.wxhbzs.ui.widget.TitleView;

/**
 * The account password screen of the user menu: a code is sent to the signed-in account (by SMS to
 * a phone, else to its mailbox), and the code with a new password changes the password; its title
 * bar's close button finishes it.
 */
public class PassChangeActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEdit;
    private EditText passwordEdit;

    public static Intent createIntent(Context context) {
        return new Intent(context, PassChangeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_change);
        TitleView titleView = findViewById(R.id.titleView);
        titleView.setTitle("账号密码修改");
        titleView.showLeftBtn();
        titleView.setLeftClick(new PassChangeFinishListener(this));
        codeEdit = findViewById(R.id.pass_change_code);
        passwordEdit = findViewById(R.id.pass_change_password);
        findViewById(R.id.pass_change_send).setOnClickListener(this);
        findViewById(R.id.pass_change_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        QihooAccount account = UCAccountHelper.getAccount(this);
        if (v.getId() == R.id.pass_change_send) {
            if (CheckUtils.checkPhone(account.getAccount()) == 0) {
                UcAccountApi.sendCode(this, account.qid, account.q, account.t, new Answer(false));
            } else {
                UcAccountApi.sendVerifyCode(this, account.qid, account.q, account.t, new Answer(false));
            }
        } else {
            String code = codeEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            if (UiUtils.checkSmsCode(this, code) && UiUtils.validatePassword(this, password)) {
                UcAccountApi.setPassword(this, account.getAccount(), account.q, account.t, code, password, new Answer(true));
            }
        }
    }

    /** The account server's answer: a code was sent, or (set) the password was changed. */
    private class Answer implements com.qihoo360.accounts.a.a.a.VerifyCodeListener, com.qihoo360.accounts.a.a.a.PhoneCodeListener {
        private final boolean set;

        Answer(boolean set) {
            this.set = set;
        }

        @Override
        public void onSuccess() {
            Toast.makeText(PassChangeActivity.this, set ? "密码修改成功" : "验证码已发送", Toast.LENGTH_SHORT).show();
            if (set) {
                finish();
            }
        }

        @Override
        public void onError(int errType, int errCode, String errMsg) {
            Toast.makeText(PassChangeActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
