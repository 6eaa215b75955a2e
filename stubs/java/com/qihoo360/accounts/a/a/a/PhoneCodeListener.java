// Stand-in for the 360 account SDK's listener of "send phone code".
package com.qihoo360.accounts.a.a.a;

public interface PhoneCodeListener {
    /** The code was sent to the account's phone. */
    void onSuccess();

    void onError(int errType, int errCode, String errMsg);
}
