package com.zb.wxhbzs.net;

import java.util.List;
import java.util.Map;

/**
 * Sends a request and answers the callback with reqId as tag.
 */
public interface HttpRequester {

    void request(String reqId, String url, Map params, List headers, ResponseCallback callback);
}
