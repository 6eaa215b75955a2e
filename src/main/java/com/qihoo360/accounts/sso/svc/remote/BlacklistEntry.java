/*
 * JSON form of one package's authorization entry, used by RemoteBinder to persist its map as a
 * JSON array. fromJson leaves any missing key at its default (0 or null), so a partial object
 * still loads. toJson always writes all five keys, mirroring the names fromJson reads.
 */
package com.qihoo360.accounts.sso.svc.remote;

import org.json.JSONException;
import org.json.JSONObject;

final class BlacklistEntry {
    public int id;
    public String pkg;
    public int flag;
    public int values;
    public String body;

    public static BlacklistEntry fromJson(JSONObject json) throws JSONException {
        BlacklistEntry e = new BlacklistEntry();
        if (json.has("id")) {
            e.id = json.getInt("id");
        }

        if (json.has("pkg")) {
            e.pkg = json.getString("pkg");
        }

        if (json.has("flag")) {
            e.flag = json.getInt("flag");
        }

        if (json.has("values")) {
            e.values = json.getInt("values");
        }

        if (json.has("body")) {
            e.body = json.getString("body");
        }

        return e;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", this.pkg);
            json.put("id", this.id);
            json.put("flag", this.flag);
            json.put("values", this.values);
            json.put("body", this.body);
        } catch (JSONException e) {
        }

        return json;
    }
}
