/*
 * Account screen built on the SDK's AddAccountActivity: buildOptions turns the launching intent's
 * extras into the option bundle, and a successful login or registration saves the account, reports
 * its qid to ReportSdk and closes the screen.
 */
package com.zb.wxhbzs.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.sdk.report.ReportSdk;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.ui.a.AddAccountActivity;

public class UCActivity extends AddAccountActivity {

    /**
     * The intent carries no extras, so buildOptions falls back to login with no prefilled user.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UCActivity.class);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected Bundle buildOptions() {
        Intent intent = getIntent();
        // A missing op means OP_LOGIN; a missing init user stays null and is put into the bundle
        // as null.
        int userOp = intent.getIntExtra(UcBundleFactory.KEY_USER_OP, UcBundleFactory.OP_LOGIN);
        String initUser = intent.getStringExtra(UcBundleFactory.KEY_INIT_USER);

        return UcBundleFactory.buildDefaultBundle(userOp, initUser);
    }

    /**
     * Same handling as handleRegisterSuccess: store the account, pass its qid to ReportSdk.setUserId, then close the screen.
     */
    @Override
    public void handleLoginSuccess(RegisterResult result) {
        QihooAccount account = result.getQihooAccount();
        UCAccountHelper.saveAccount(this, account);

        ReportSdk.setUserId(this, account.qid);

        this.finish();
    }

    @Override
    public void handleRegisterSuccess(RegisterResult result) {
        QihooAccount account = result.getQihooAccount();
        UCAccountHelper.saveAccount(this, account);

        ReportSdk.setUserId(this, account.qid);

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
