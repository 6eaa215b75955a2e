/*
 * Handles the server reply to one package registration request and stores the result in the
 * binder's authorization map, then rewrites the whole persisted file. Only the first result is
 * read. A null or empty reply, or a result whose id differs from the request id (the package
 * name's hash), stores the package's default entry instead. onError leaves the map and the file
 * unchanged.
 */
package com.qihoo360.accounts.sso.svc.remote;

import com.qihoo360.accounts.api.auth.ClientAuthCallback;
import com.qihoo360.accounts.api.auth.model.client.ClientAuthItem;
import com.qihoo360.accounts.api.auth.model.client.ClientAuthResult;
import com.qihoo360.accounts.sso.client.ClientAuthEntry;

import java.util.List;

class AuthKeyCallback implements ClientAuthCallback {

    final RemoteBinder binder;
    private ClientAuthItem request = null;

    public AuthKeyCallback(RemoteBinder binder2, ClientAuthItem req) {
        binder = binder2;
        request = req;
    }

    @Override
    public void onError(int error_code, int error_code_local, String msg) {
    }

    @Override
    public void onSuccess(List data) {
        if (data == null || data.size() <= 0) {
            putDefaultEntry();
        } else {
            ClientAuthResult entry = (ClientAuthResult) data.get(0);
            if (request.id != entry.id) {
                // 应用包名不匹配，静默处理
                putDefaultEntry();
            } else {
                // The result's flag, values and body become the permissions that checkAccess later
                // tests for this package.
                ClientAuthEntry ae = new ClientAuthEntry(entry.id, entry.flag, entry.values, entry.body);
                binder.blacklist.put(request.packageName, ae);
                binder.writeBlacklist(binder.context, binder.blacklist);
            }
        }
    }

    private void putDefaultEntry() {
        ClientAuthEntry ae = ClientAuthEntry.createDefault(request.packageName);
        binder.blacklist.put(request.packageName, ae);
        binder.writeBlacklist(binder.context, binder.blacklist);
    }
}
