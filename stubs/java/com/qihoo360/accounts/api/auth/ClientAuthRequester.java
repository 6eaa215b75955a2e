// Stand-in for the 360 account server's client permission query (sign-in service, not rebuilt here).
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.AccountBook;
import com.qihoo360.accounts.api.auth.model.AuthInfo;
import com.qihoo360.accounts.api.auth.model.client.ClientAuthResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Answers, on the caller's Looper, an entry for each package it is sent: the permissions that the
 * server's records (the class path resource sso/clients.json, by package name) give a package
 * signed with the certificate it was sent, else an invalid entry (flag 1, no permission).
 */
public class ClientAuthRequester {
    private final ClientAuthCallback callback;

    public ClientAuthRequester(Context context, AuthInfo authInfo, ClientAuthCallback callback) {
        this.callback = callback;
    }

    public void request(String items) {
        final List<ClientAuthResult> results = new ArrayList<ClientAuthResult>();
        String error = null;
        try {
            JSONObject clients = loadClients();
            JSONArray array = new JSONArray(items);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject client = clients.optJSONObject(item.optString("packageName"));
                ClientAuthResult result = new ClientAuthResult();
                result.id = item.getInt("id");
                result.flag = 1;
                if (client != null && client.getString("signature").equals(item.optString("signature"))) {
                    result.flag = client.optInt("flag");
                    result.values = client.optInt("values");
                    result.body = client.optString("body", null);
                }
                results.add(result);
            }
        } catch (JSONException e) {
            error = e.getMessage();
        }

        final String message = error;
        AccountBook.answer(null, new Runnable() {
            @Override
            public void run() {
                if (message != null) {
                    callback.onError(10002, 0, message);
                } else {
                    callback.onSuccess(results);
                }
            }
        });
    }

    private static JSONObject loadClients() throws JSONException {
        InputStream in = ClientAuthRequester.class.getClassLoader().getResourceAsStream("sso/clients.json");
        if (in == null) {
            return new JSONObject();
        }
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "{}";
        scanner.close();
        return new JSONObject(text);
    }
}
