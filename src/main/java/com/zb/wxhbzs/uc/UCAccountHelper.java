package com.zb.wxhbzs.uc;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.accounts.QihooAccount;

/**
 * The signed-in 360 account of the app, kept in SharedPreferences "uc_account".
 */
public class UCAccountHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("uc_account", Context.MODE_PRIVATE);
    }

    /**
     * The signed-in account, or null when nobody is signed in.
     */
    public static QihooAccount getAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("key_qid")) {
            return null;
        }
        return new QihooAccount(prefs.getString("key_account", null), prefs.getString("key_qid", null),
                prefs.getString("key_q", null), prefs.getString("key_t", null), prefs.getString("key_nickname", null),
                prefs.getString("key_avatorurl", null));
    }

    public static void saveAccount(Context context, QihooAccount account) {
        prefs(context).edit().clear().putString("key_account", account.getAccount()).putString("key_qid", account.qid)
                .putString("key_q", account.q).putString("key_t", account.t).putString("key_nickname", account.getNickname())
                .putString("key_avatorurl", account.getAvatarUrl()).apply();
    }

    public static void logout(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Stores the account's current Q and T and one more value under key. False, with nothing
     * stored, when the account is not the signed-in one.
     */
    public static boolean updateAccount(Context context, QihooAccount account, String key, String value) {
        QihooAccount current = getAccount(context);
        if (current == null || !current.qid.equals(account.qid)) {
            return false;
        }
        prefs(context).edit().putString("key_q", account.q).putString("key_t", account.t).putString(key, value).apply();
        return true;
    }
}
