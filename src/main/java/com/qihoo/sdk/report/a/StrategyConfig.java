/*
 * Reads one strategy object from JSON. "activity" is required, and a missing one throws
 * JSONException. "A" and "B" are optional and stay null when absent.
 */
package com.qihoo.sdk.report.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strategy strings from the "s" block: "activity", "A" and "B".
 */
public class StrategyConfig {
    private String activity;
    private String firstValue;
    private String secondValue;

    public static StrategyConfig parse(JSONObject json) throws JSONException {
        StrategyConfig config = new StrategyConfig();
        config.activity = json.getString("activity");
        // optString with a null default returns null for a missing key. firstValue holds "A" and
        // secondValue holds "B", the keys ConfigKey names.
        config.firstValue = json.optString("A", null);
        config.secondValue = json.optString("B", null);
        return config;
    }

    public String getActivity() {
        return activity;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }
}
