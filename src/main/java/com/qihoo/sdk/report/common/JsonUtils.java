package com.qihoo.sdk.report.common;

import org.json.JSONObject;

/**
 * Reads a value of a JSON object, or the given default when it is missing or unreadable.
 */
public class JsonUtils {

    public static String get(JSONObject json, String key, String def) {
        return json.has(key) ? json.optString(key, def) : def;
    }

    public static long get(JSONObject json, String key, long def) {
        return json.optLong(key, def);
    }
}
