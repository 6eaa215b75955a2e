// Stand-in for the 360 account SDK's user-centre RPC listener.
package com.qihoo360.accounts.a.a.a;

import com.qihoo360.accounts.a.a.c.a.RpcResult;

public interface RpcListener {
    void onError(int errType, int errCode, String errMsg, RpcResult result);

    void onSuccess(RpcResult result);
}
