/*
 * Receives the outcome of queryAsync, called on the main thread.
 */
package com.zb.wxhbzs.push.remote;

public interface ResultCallback
{
    void onResult(boolean flag);
}
