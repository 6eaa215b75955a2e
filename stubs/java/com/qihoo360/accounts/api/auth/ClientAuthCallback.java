// Stand-in (360 sign-in service SDK): the answer of a client permission query.
package com.qihoo360.accounts.api.auth;

import com.qihoo360.accounts.api.auth.model.client.ClientAuthResult;

import java.util.List;

public interface ClientAuthCallback {
    void onError(int errorCode, int localCode, String msg);

    void onSuccess(List<ClientAuthResult> data);
}
