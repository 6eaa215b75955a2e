// Stand-in for the 360 account SDK's listener of registration by phone.
package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.RegisterResult;

public interface DownSmsRegisterListener {
    /** The code was texted to the phone. */
    void onSmsSent();

    void onRegisterError(int errType, int errCode, String errMsg);

    void onRegisterSuccess(int seq, RegisterResult result);
}
