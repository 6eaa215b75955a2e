// Stand-in for the 360 account SDK's user-centre RPC: answers from the stand-in server's account book.
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.a.RpcListener;
import com.qihoo360.accounts.a.a.c.a.RpcResult;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Methods CommonAccount.getUserCustomInfo (answers the account's custom info) and
 * CommonAccount.modifyUserCustomInfo (merges fields_data into it), for the qid whose session the Q
 * and T cookies are.
 */
public class UserCenterRpc {
    private final Context context;
    private final Looper looper;
    private final RpcListener listener;

    public UserCenterRpc(Context context, ClientConfig config, Looper looper, RpcListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    /**
     * The headers and the client config are never read, and no request leaves the device. The
     * answer comes from the local AccountBook, whereas the SDK's class sends the call to the 360
     * account server.
     */
    public void call(String method, ArrayList<BasicNameValuePair> params, Map<String, String> cookies,
            Map<String, String> headers) {
        String qid = null;
        String fields = null;
        for (BasicNameValuePair param : params) {
            if ("qid".equals(param.getName())) {
                qid = param.getValue();
            } else if ("fields_data".equals(param.getName())) {
                fields = param.getValue();
            }
        }
        JSONObject account = AccountBook.bySession(context, cookies.get("Q"), cookies.get("T"));
        int error = 0;
        JSONObject info = null;
        if (account == null || !account.optString("qid").equals(qid)) {
            error = AccountBook.BAD_SESSION;
        } else {
            info = account.optJSONObject("info");
            try {
                if ("CommonAccount.modifyUserCustomInfo".equals(method)) {
                    JSONObject changes = new JSONObject(fields);
                    for (Iterator<String> keys = changes.keys(); keys.hasNext();) {
                        String key = keys.next();
                        info.put(key, changes.get(key));
                    }
                    AccountBook.save(context, account);
                } else if (!"CommonAccount.getUserCustomInfo".equals(method)) {
                    error = AccountBook.BAD_REQUEST;
                }
            } catch (JSONException | NullPointerException e) {
                error = AccountBook.BAD_REQUEST;
            }
        }
        final int errCode = error;
        final RpcResult result = new RpcResult(info);
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (errCode != 0) {
                    listener.onError(AccountBook.ERR_SERVER, errCode, AccountBook.message(errCode), null);
                } else {
                    listener.onSuccess(result);
                }
            }
        });
    }
}
