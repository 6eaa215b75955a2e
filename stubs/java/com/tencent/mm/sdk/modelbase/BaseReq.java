package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's (not served) request base: a request the app hands WeChat.
 */
public abstract class BaseReq {
    public String transaction;
}
