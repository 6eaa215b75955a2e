package com.zb.wxhbzs.net;

/**
 * Hears the answer to a request on the main thread, with the request's id as tag.
 */
public interface ResponseCallback {

    void onSuccess(Response response, String tag);

    void onFailure(Response response, String tag);
}
