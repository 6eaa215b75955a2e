package com.qihoo.pushsdk.config;

interface LoadFinishedListener {

/**
 * 
 * @param isSuccess 是否加载成功
 */
    public void onLoadFinished(boolean isSuccess);
}
