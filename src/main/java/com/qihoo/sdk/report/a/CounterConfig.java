/*
 * Reads a flat JSON object of counters into a map from each key to its long value, for
 * ControlConfig to save one by one.
 */
package com.qihoo.sdk.report.a;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterConfig {
    /**
     * Raw map of String keys to Long values.
     */
    private HashMap counts;

    public static CounterConfig parse(JSONObject json) {
        CounterConfig config = new CounterConfig();
        config.counts = new HashMap();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                // Any value that is not a number is printed and skipped.
                long value = json.getLong(key);
                config.counts.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return config;
    }

    public HashMap getCounts() {
        return this.counts;
    }
}
