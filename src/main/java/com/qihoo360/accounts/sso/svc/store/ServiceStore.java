package com.qihoo360.accounts.sso.svc.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the SSO service shares with client apps. Each account is one JSON record, keyed by
 * its qid, in a private preferences file: the account's fields, its key/value data ("data"), and
 * the packages whose binding to it was removed ("unbound"), which no longer see it.
 */
public class ServiceStore {
    private final SharedPreferences prefs;

    public ServiceStore(Context context) {
        prefs = context.getSharedPreferences("qihoo360_sso_accounts", Context.MODE_PRIVATE);
    }

    public synchronized String getUserData(QihooAccount act, String key) {
        JSONObject record = load(act.qid);
        return record == null ? null : record.optJSONObject("data").optString(key, null);
    }

    /**
     * Stores the account with its current fields (Q and T change on each sign-in) and sets the
     * value; a null value removes the key.
     */
    public synchronized void setUserData(QihooAccount act, String key, String value) {
        JSONObject record = load(act.qid);
        try {
            JSONObject data = record == null ? new JSONObject() : record.getJSONObject("data");
            JSONArray unbound = record == null ? new JSONArray() : record.getJSONArray("unbound");
            record = new JSONObject().put("account", act.getAccount()).put("qid", act.qid).put("q", act.q).put("t", act.t)
                    .put("nickname", act.getNickname()).put("avatar", act.getAvatarUrl())
                    .put("data", data.put(key, value)).put("unbound", unbound);
        } catch (JSONException e) {
            return;
        }
        save(act.qid, record);
    }

    /**
     * Drops all data of the account; false if it had none.
     */
    public synchronized boolean removeUserData(QihooAccount act, String pkg) {
        JSONObject record = load(act.qid);
        if (record == null || record.optJSONObject("data").length() == 0) {
            return false;
        }
        try {
            record.put("data", new JSONObject());
        } catch (JSONException e) {
            return false;
        }
        return save(act.qid, record);
    }

    /**
     * The package no longer sees the account; false if it did not see it.
     */
    public synchronized boolean removeAccountBinding(QihooAccount act, String pkg) {
        JSONObject record = load(act.qid);
        if (record == null || isUnbound(record, pkg)) {
            return false;
        }
        record.optJSONArray("unbound").put(pkg);
        return save(act.qid, record);
    }

    /**
     * The stored accounts that the package still sees.
     */
    public synchronized QihooAccount[] getAccounts(String pkg) {
        List<QihooAccount> accounts = new ArrayList<QihooAccount>();
        for (Object value : prefs.getAll().values()) {
            try {
                JSONObject r = new JSONObject((String) value);
                if (!isUnbound(r, pkg)) {
                    accounts.add(new QihooAccount(r.optString("account", null), r.optString("qid", null),
                            r.optString("q", null), r.optString("t", null), r.optString("nickname", null),
                            r.optString("avatar", null)));
                }
            } catch (JSONException e) {
            }
        }
        return accounts.toArray(new QihooAccount[accounts.size()]);
    }

    public synchronized void clearAccount(QihooAccount act) {
        prefs.edit().remove(String.valueOf(act.qid)).commit();
    }

    private boolean isUnbound(JSONObject record, String pkg) {
        JSONArray unbound = record.optJSONArray("unbound");
        for (int i = 0; i < unbound.length(); i++) {
            if (unbound.optString(i).equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject load(String qid) {
        String text = prefs.getString(String.valueOf(qid), null);
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean save(String qid, JSONObject record) {
        return prefs.edit().putString(String.valueOf(qid), record.toString()).commit();
    }
}
