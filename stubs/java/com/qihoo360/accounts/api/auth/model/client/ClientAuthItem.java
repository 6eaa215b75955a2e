// Stand-in (360 sign-in service SDK): one client app in a permission query to the account server.
package com.qihoo360.accounts.api.auth.model.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ClientAuthItem {
    public String signature;
    public int id;
    public String packageName;
    public String versionCode;

    /**
     * The query's body: a JSON array of the items.
     */
    public static String encode(List<ClientAuthItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (ClientAuthItem item : items) {
                array.put(new JSONObject().put("signature", item.signature).put("id", item.id)
                        .put("packageName", item.packageName).put("versionCode", item.versionCode));
            }
        } catch (JSONException e) {
        }
        return array.toString();
    }
}
