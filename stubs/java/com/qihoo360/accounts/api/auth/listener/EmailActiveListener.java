// Stand-in for the 360 account SDK's e-mail activation listener.
package com.qihoo360.accounts.api.auth.listener;

public interface EmailActiveListener {
    void onActiveError(int errType, int errCode, String errMsg);

    void onActiveSuccess(int seq);
}
