/*
 * Hosts six account views stacked in one FrameLayout, keyed by index in a SparseArray, and shows
 * one at a time by switching visibility. onCreate builds the options first and then the views,
 * because initViews and the ViewContainer getters all read the options. The views report back
 * through ResultListener; a successful login or registration goes through a protected hook that
 * finishes the activity by default. onDestroy asks every view to close its dialogs before the
 * activity goes.
 */
package com.qihoo360.accounts.ui.a;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.auth.model.RegisterResult;
import com.qihoo360.accounts.ui.v.FindPwdByMobileView;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.ui.v.RegisterDownSmsCaptchaView;
import com.qihoo360.accounts.ui.v.RegisterDownSmsView;
import com.qihoo360.accounts.ui.v.RegisterEmailActiveView;
import com.qihoo360.accounts.ui.v.RegisterEmailView;
import com.qihoo360.accounts.ui.v.ResultListener;
import com.qihoo360.accounts.ui.v.ViewContainer;

/**
 * The account screen: hosts the login and registration views and shows one at a time. Its options
 * come from buildOptions(): add_type (255 starts with login, else with phone registration), add_email_type and
 * add_email (255 for e-mail registration without captcha and by user name), init_user (the account
 * to prefill), client_auth_from, client_auth_sign_key, client_auth_crypt_key.
 */
public class AddAccountActivity extends Activity implements ViewContainer, ResultListener {
    private Bundle options;
    private final SparseArray<View> views = new SparseArray<View>();
    private FrameLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews: the first view is chosen from add_type, and the views may
        // ask the container for options while being set up.
        options = buildOptions();
        initViews();
    }

    /**
     * Builds the views and shows the first one.
     */
    protected void initViews() {
        // Each view is added to this one frame; which one shows depends only on visibility, not on
        // adding or removing views.
        root = new FrameLayout(this);
        setContentView(root);
        ((LoginView) add(0, R.layout.qihoo_accounts_login_view)).setContainer(this);
        ((RegisterEmailView) add(1, R.layout.qihoo_accounts_register_email_view)).setContainer(this);
        ((RegisterDownSmsView) add(3, R.layout.qihoo_accounts_register_down_sms_view)).setContainer(this);
        ((RegisterDownSmsCaptchaView) add(4, R.layout.qihoo_accounts_register_down_sms_captcha_view)).setContainer(this);
        ((RegisterEmailActiveView) add(5, R.layout.qihoo_accounts_register_email_active_view)).setContainer(this);
        ((FindPwdByMobileView) add(6, R.layout.qihoo_accounts_find_pwd_by_mobile_view)).setContainer(this);
        // Bundle.getInt gives 0 for a missing key, so without add_type the screen opens on index
        // 3; only 255 opens the login view at index 0.
        showView(options.getInt("add_type") == 255 ? 0 : 3);
    }

    private View add(int index, int layout) {
        // Inflating against root with attachToRoot false gives the view FrameLayout layout params,
        // and addView attaches it next; the index also becomes its key for showView and the
        // getters.
        View view = getLayoutInflater().inflate(layout, root, false);
        root.addView(view);
        views.put(index, view);
        return view;
    }

    /**
     * The options of this screen; the intent's extras unless a subclass builds them.
     */
    protected Bundle buildOptions() {
        // An intent without extras gives null here, so an empty Bundle takes its place and the
        // option reads return 0 or null instead of failing.
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }

    /**
     * A login succeeded.
     */
    public void handleLoginSuccess(RegisterResult result) {
        finish();
    }

    /**
     * A registration succeeded (the new account is signed in).
     */
    public void handleRegisterSuccess(RegisterResult result) {
        finish();
    }

    /**
     * Views are cast back to their types to reach dismissDialogs; index 1 has no getter, so it is
     * read from the array directly.
     */
    @Override
    protected void onDestroy() {
        ((LoginView) getLoginView()).dismissDialogs();
        ((RegisterEmailView) views.get(1)).dismissDialogs();
        ((RegisterDownSmsView) getRegisterDownSmsView()).dismissDialogs();
        ((RegisterDownSmsCaptchaView) getDownSmsCaptchaView()).dismissDialogs();
        ((RegisterEmailActiveView) getRegisterEmailActiveView()).dismissDialogs();
        ((FindPwdByMobileView) getFindPwdByMobileView()).dismissDialogs();
        super.onDestroy();
    }

    /**
     * An index this screen has no view for (2, registration by user name) changes nothing.
     */
    @Override
    public void showView(int index) {
        // An unknown index returns before the loop, so the view shown now stays shown.
        if (views.get(index) == null) {
            return;
        }
        // Only the matching key becomes VISIBLE; all others are GONE, so they take no room in the
        // frame.
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).setVisibility(views.keyAt(i) == index ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getLoginView() {
        return views.get(0);
    }

    @Override
    public View getRegisterDownSmsView() {
        return views.get(3);
    }

    @Override
    public View getDownSmsCaptchaView() {
        return views.get(4);
    }

    @Override
    public View getRegisterEmailActiveView() {
        return views.get(5);
    }

    @Override
    public View getFindPwdByMobileView() {
        return views.get(6);
    }

    @Override
    public String getInitAccount() {
        // Null when init_user is not given.
        return options.getString("init_user");
    }

    @Override
    public boolean isRegisterByUserName() {
        // A missing add_email reads as 0, so registration by user name is off unless it is exactly
        // 255.
        return options.getInt("add_email") == 255;
    }

    @Override
    public boolean isCaptchaFree() {
        return options.getInt("add_email_type") == 255;
    }

    /**
     * A new ClientConfig is built on each call from the three strings; any missing one is passed
     * as null.
     */
    @Override
    public ClientConfig getClientParams() {
        return new ClientConfig(options.getString("client_auth_from"), options.getString("client_auth_sign_key"),
                options.getString("client_auth_crypt_key"));
    }

    @Override
    public Looper getRequestLooper() {
        // Request callbacks are delivered on the main thread, where the views may touch their
        // widgets.
        return getMainLooper();
    }

    @Override
    public ResultListener getResultListener() {
        return this;
    }

    @Override
    public boolean onLoginError(int errType, int errCode, String errMsg) {
        return true;
    }

    /**
     * Goes through the protected hook so a subclass can act on the result; the default just
     * finishes.
     */
    @Override
    public void onLogin(RegisterResult result) {
        handleLoginSuccess(result);
    }

    /**
     * Registration errors cause no action here.
     */
    @Override
    public void onRegError(int errType, int errCode, String errMsg) {
    }

    @Override
    public void onRegSuccess(RegisterResult result) {
        handleRegisterSuccess(result);
    }
}
