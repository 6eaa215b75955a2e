package com.zb.wxhbzs.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.sdk.report.b_2;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.ui.a.AddAccountActivity;

public class UCActivity extends AddAccountActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, UCActivity.class);
    }

    @Override
    protected void a() {
        super.a();
    }

    /**
     * Builds the options from the launching intent. A missing user_op defaults to OP_LOGIN, and a
     * missing init_user is passed on as null.
     */
    @Override
    protected Bundle b() {
        Intent intent = getIntent();
        int userOp = intent.getIntExtra(UcBundleFactory.KEY_USER_OP, UcBundleFactory.OP_LOGIN);
        String initUser = intent.getStringExtra(UcBundleFactory.KEY_INIT_USER);

        return UcBundleFactory.buildDefaultBundle(userOp, initUser);
    }

    /**
     * Same handling as d: store the account, pass its b field to b_2.a, then close the screen.
     */
    @Override
    public void c(RegisterResult result) {
        QihooAccount account = result.a();
        UCAccountHelper.saveAccount(this, account);

        b_2.a(this, account.b);

        this.finish();
    }

    @Override
    public void d(RegisterResult result) {
        QihooAccount account = result.a();
        UCAccountHelper.saveAccount(this, account);

        b_2.a(this, account.b);

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
