// Stand-in for the 360 account SDK's login listener.
package com.qihoo360.accounts.api.request.listener;

import com.qihoo360.accounts.api.auth.model.RegisterResult;

import org.json.JSONObject;

public interface LoginListener {
    void onLoginSuccess(RegisterResult result);

    /** data holds details of the error, e.g. "restTimes" (tries left) for a wrong password (5009). */
    void onLoginError(int errType, int errCode, String errMsg, JSONObject data);

    /** The server wants a captcha with this login (none was sent, or the sent one was wrong). */
    void onLoginNeedCaptcha();

    /** The name and password are right, but the e-mail account is not activated yet. */
    void onLoginNeedEmailActive(int errType, int errCode, String errMsg);
}
