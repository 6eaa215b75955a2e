package com.zb.wxhbzs.net;

/**
 * The body of a server's answer ("" when none came).
 */
public class Response {
    private final String body;

    public Response(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
