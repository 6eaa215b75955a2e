// Stand-in for the 360 account SDK's listener of registration by e-mail.
package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.RegisterResult;

public interface EmailRegisterListener {
    /** The account was created and must be activated from the mail sent to it. */
    void onNeedActive();

    void onRegisterError(int errType, int errCode, String errMsg);

    void onRegisterSuccess(int seq, RegisterResult result);
}
