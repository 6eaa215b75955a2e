// Stand-in for the 360 account SDK's user-centre RPC result.
package com.qihoo360.accounts.a.a.c.a;

import org.json.JSONObject;

public class RpcResult {
    private final JSONObject json;

    public RpcResult(JSONObject json) {
        this.json = json;
    }

    /** The answer's JSON. */
    public JSONObject getJson() {
        return json;
    }
}
