// Stand-in for the 360 account SDK's listener of "send verify code" (and of the stand-in's PasswordSetter).
package com.qihoo360.accounts.a.a.a;

public interface VerifyCodeListener {
    /** Done: the code was sent to the account's phone or mailbox (PasswordSetter: or the password set). */
    void onSuccess();

    void onError(int errType, int errCode, String errMsg);
}
