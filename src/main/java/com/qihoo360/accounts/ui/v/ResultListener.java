package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.api.auth.model.RegisterResult;

/**
 * Receives what the account views finish with.
 */
public interface ResultListener {

    /** True to have the view show the error. */
    boolean onLoginError(int errType, int errCode, String errMsg);

    void onLogin(RegisterResult result);

    void onRegError(int errType, int errCode, String errMsg);

    void onRegSuccess(RegisterResult result);
}
