/*
 * Exposes methods to JavaScript in a WebView and turns each call into a Message on the Handler
 * given to the constructor, so the work runs on that Handler's looper and not on the WebView's
 * JavaScript bridge thread. Plain actions send an empty message. The UC, gift, tip and URL calls
 * put their string argument in msg.obj. The five download calls go through downMsg, which puts the
 * argument in a Bundle under "info".
 */
package com.zb.wxhbzs.ui.widget.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.qihoo.gamead.core.util.Logger;

/**
 * js回调接口类
 *
 */
public class LightWebCallNativeInterface {
    /**
     * Target of every message this bridge sends; each exposed method posts to it.
     */
    private Handler mHandler;

    // =====================================================
    // 下发下载信息的消息定义
    public static final int MSG_DOWNLOAD_INITSTATUS = 4;// 下载状态初始化分发的消息
    /**
     * Codes 4 to 8 form the download set. JsDownloadHandler.isJsDownloadMessage lists exactly
     * these codes, so a new download code must be added there as well.
     */
    public static final int MSG_DOWNLOAD_START = 5;// 下载按钮点击分发的消息
    public static final int MSG_DOWNLOAD_PAUSE = 6;
    public static final int MSG_DOWNLOAD_INSTALL = 7;
    public static final int MSG_DOWNLOAD_OPEN = 8;// 打开的消息
    // =====================================================
    public static final int MSG_MANAGEUSER = 1;
    public static final int MSG_GAMEEMPTY = 2;
    public static final int MSG_FANSREQUEST = 3;
    public static final int MSG_OPENDJQ = 10;
    public static final int MSG_OPENUC = 14; //打开uc
    public static final int MSG_PICKGIFT = 15;//领取礼包
    public static final int MSG_PICKGIFTADMIN = 16;//会长上传礼包
    public static final int MSG_GIFT_ORDER = 17;//预约礼包
    public static final int MSG_OPEN_TIP_DIALOG = 20;//打开提示对话框
    public static final int MSG_TOGAMESEARCH = 18;//搜索
    public static final int MSG_OPENURL = 19;//打开url

    public LightWebCallNativeInterface(Handler mHandler) {
        this.mHandler = mHandler;
    }

    // =======================================================================
    // 在这里声明JavascriptInterface的函数用来javascript调用
    // =======================================================================

    @JavascriptInterface
    public void gameEmpty() {
        // Only what is set; obj and data stay empty.
        mHandler.sendEmptyMessage(MSG_GAMEEMPTY);
    }

    @JavascriptInterface
    public void fansRequest() {
        mHandler.sendEmptyMessage(MSG_FANSREQUEST);
    }

    @JavascriptInterface
    public void manageUser() {
        mHandler.sendEmptyMessage(MSG_MANAGEUSER);
    }

    @JavascriptInterface
    public void opendjq(String param) {
        Logger.log("test", "opendjq:"+param);
        // obtainMessage(what, obj) stores param unchanged as msg.obj, even when it is null, and
        // sendToTarget queues the message on mHandler.
        mHandler.obtainMessage(MSG_OPENDJQ, param).sendToTarget();
    }
    /**
     * 调用UC浏览器模块
     */
    @JavascriptInterface
    public void openuc(String param) {
        Logger.log("test", "openuc:"+param);
        mHandler.obtainMessage(MSG_OPENUC, param).sendToTarget();
    }
    /**
     * 领取礼包
     */
    @JavascriptInterface
    public void getBy(String param) {
        Logger.log("test", "getBy:"+param);
        mHandler.obtainMessage(MSG_PICKGIFT, param).sendToTarget();
    }
    /**
     * 会长上传礼包
     */
    @JavascriptInterface
    public void getByCustom(String param) {
        Logger.log("test", "会长上传礼包:"+param);
        mHandler.obtainMessage(MSG_PICKGIFTADMIN, param).sendToTarget();
    }
    /**
     * 会长预约
     */
    @JavascriptInterface
    public void getOrderByAdmin(String param) {
        Logger.log("test", "会长预约礼包:"+param);
        mHandler.obtainMessage(MSG_GIFT_ORDER, param).sendToTarget();
    }
    /**
     * 游戏搜索
     */
    @JavascriptInterface
    public void gamesearch() {
        Logger.log("test", "gamesearch....");
        // No argument is passed, so obj stays null.
        mHandler.obtainMessage(MSG_TOGAMESEARCH).sendToTarget();
    }
    /**
     * ShowTips
     */
    @JavascriptInterface
    public void openTipDialog(String param ) {
        Logger.log("test", "openTipDialog.msg:"+param);
        mHandler.obtainMessage(MSG_OPEN_TIP_DIALOG, param).sendToTarget();
    }

    /**
     * js请求打开url
     * @param url
     */
    @JavascriptInterface
    public void openUrl(String url) {
        Logger.log("test", "openurl:"+url);
        // The URL is forwarded in msg.obj exactly as the page passed it.
        mHandler.obtainMessage(MSG_OPENURL, url).sendToTarget();
    }
    /***
     *     下载相关逻辑js相关接口调用
     * --------------------------------------------------------------------------------------
     * 功能                | webview的调用接口           |
     * --------------------------------------------------------------------------------------
     * 加载下载信息        | initdownstatus(String);     |
     * --------------------------------------------------------------------------------------
     * 开始下载            | downstart(String);          |
     * --------------------------------------------------------------------------------------
     * 下载暂停            | downpause(String);          |
     * --------------------------------------------------------------------------------------
     * 安装                | downinstall(String);        |
     * --------------------------------------------------------------------------------------
     * 打开                | downopen(String);           |
     * --------------------------------------------------------------------------------------
     */
    @JavascriptInterface
    public void initdownstatus(String list) {
        Logger.log("down", "initdownstatus:" + list);
        // Download calls carry their argument in the Bundle rather than msg.obj, because
        // JsDownloadHandler reads msg.getData().getString("info"). The empty third argument fills
        // the "url" key.
        downMsg(MSG_DOWNLOAD_INITSTATUS, list, "");
    }

    @JavascriptInterface
    public void downstart(String info) {
        Logger.log("down", "downstart:" + info);
        downMsg(MSG_DOWNLOAD_START, info, "");
    }

    @JavascriptInterface
    public void downpause(String softid) {
        Logger.log("down", "downpause:" + softid);
        // The soft id may arrive null or empty; JsDownloadHandler checks it with
        // TextUtils.isEmpty.
        downMsg(MSG_DOWNLOAD_PAUSE, softid, "");
    }

    @JavascriptInterface
    public void downinstall(String softid) {
        Logger.log("down", "downinstall:" + softid);
        downMsg(MSG_DOWNLOAD_INSTALL, softid, "");
    }

    @JavascriptInterface
    public void downopen(String pck_name) {
        Logger.log("down", "downopen:" + pck_name);
        // The package name reaches AppUtils.launchApp through JsDownloadHandler's open branch.
        downMsg(MSG_DOWNLOAD_OPEN, pck_name, "");
    }

    /**
     * obtainMessage takes a pooled Message with what already set. The Bundle gets "info", the
     * JavaScript argument, and "url", which every caller here passes as "". setData has to come
     * before sendToTarget, because the Handler may read the message as soon as it is queued.
     */
    private void downMsg(int msg_what, String json_info, String url) {
        Message msg = mHandler.obtainMessage(msg_what);
        Bundle data = new Bundle();
        data.putString("info", json_info);
        data.putString("url", url);
        msg.setData(data);
        msg.sendToTarget();
    }

}
