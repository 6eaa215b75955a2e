// Stand-in for the 360 account SDK's listener of "send verify code".
package com.qihoo360.accounts.a.a.a;

public interface e {
    /** The code was sent to the account's phone or mailbox. */
    void a();

    void a(int errType, int errCode, String errMsg);
}
