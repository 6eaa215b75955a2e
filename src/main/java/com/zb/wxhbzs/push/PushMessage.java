package com.zb.wxhbzs.push;

/*
 * Parsed from the push JSON: "min_version", "msg_type" and the nested "data" object.
 */
public class PushMessage {
    public int minVersion = Integer.MAX_VALUE;
    public int msgType = 1;
    public PushPayload payload;
}
