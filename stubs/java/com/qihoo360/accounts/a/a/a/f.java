// Stand-in for the 360 account SDK's user-centre RPC listener.
package com.qihoo360.accounts.a.a.a;

import com.qihoo360.accounts.a.a.c.a.k;

public interface f {
    void a(int errType, int errCode, String errMsg, k result);

    void a(k result);
}
