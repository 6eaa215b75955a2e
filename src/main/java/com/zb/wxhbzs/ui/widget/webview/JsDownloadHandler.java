/*
 * Carries out download requests that web page JavaScript sends as Messages, each carrying an
 * "info" string in its Bundle. isJsDownloadMessage tells whether a message's what is one of the
 * five download codes. handleMessage parses the payload for that code and hands it to
 * DownloadUtils or AppUtils, together with this object's Context, WebView, downloader and
 * ReportHub.
 */
package com.zb.wxhbzs.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.net.http.HttpDownloader;
import com.zb.wxhbzs.model.AppInfo;
import com.zb.wxhbzs.ui.report.ReportHub;
import com.zb.wxhbzs.ui.report.ReportListener;
import com.zb.wxhbzs.ui.report.ReportSink;
import com.zb.wxhbzs.ui.ad.DownloadUtils;
import com.zb.wxhbzs.ui.util.AppUtils;

import java.util.List;

/**
 * 用于处理web端请求中关于下载的一些消息处理
 * 包括下载的信息列表更新，下载启动，下载暂停，安装，打开
 */
public class JsDownloadHandler {
    private Context ctx;
    private WebView mWebView;
    HttpDownloader downloader = new HttpDownloader();// 下载服务
    ReportHub reportHub = ReportHub.getInstance();// 统计服务
    /**
     * Taken once from the shared hub and passed to every startDownload call.
     */
    ReportSink reportSink = reportHub.getReporter();
    // 本类处理的下载消息
    private int[] msg_what = new int[] { LightWebCallNativeInterface.MSG_DOWNLOAD_INITSTATUS,
            LightWebCallNativeInterface.MSG_DOWNLOAD_START, LightWebCallNativeInterface.MSG_DOWNLOAD_PAUSE,
            LightWebCallNativeInterface.MSG_DOWNLOAD_INSTALL, LightWebCallNativeInterface.MSG_DOWNLOAD_OPEN };

    // 这几个参数需要依赖于宿主层传入，在json数据中无以体现
    public JsDownloadHandler(Activity ctx, WebView webView, ReportListener observer) {
        this.ctx = ctx;
        this.mWebView = webView;
        // 下载统计回掉监听的加载
        reportHub.addListener(observer);
    }

    /**
     * Any code outside the five download codes reaches default and is ignored. Each branch reads
     * the Bundle key "info" that LightWebCallNativeInterface.downMsg writes.
     */
    public void handleMessage(Message msg) {
        switch(msg.what)
        {
        case LightWebCallNativeInterface.MSG_DOWNLOAD_INITSTATUS:
            {
                // Prefixing "" turns a missing info value into the text "null", so the parser
                // always gets a String.
                String jsonSoftList = "" + msg.getData().getString("info");
                List softlist = DownloadUtils.parseSoftList(jsonSoftList);
                if (DownloadUtils.checkNotNull(softlist, "")) {
                    DownloadUtils.syncDownloadStates(ctx, softlist, mWebView);
                }
            }
            break;
        case LightWebCallNativeInterface.MSG_DOWNLOAD_START:
            {
                String jsonAppInfo = "" + msg.getData().getString("info");
                AppInfo dlInfo = DownloadUtils.parseAppInfo(jsonAppInfo);
                // Only a parsed AppInfo starts a download, with its id, name, package and URL
                // passed separately.
                if (DownloadUtils.checkNotNull(dlInfo, "下载错误:未得到正确的下载信息")) {
                    DownloadUtils.startDownload(ctx, downloader, dlInfo.softId, dlInfo.softName, dlInfo.packageName,
                            dlInfo.downloadUrl, reportSink, reportHub, mWebView);
                }
            }
            break;
        case LightWebCallNativeInterface.MSG_DOWNLOAD_PAUSE:
            {
                // Without the "" prefix a missing id stays null, and TextUtils.isEmpty rejects
                // both null and "" before cancelDownload is reached.
                String soft_id = msg.getData().getString("info");
                if (TextUtils.isEmpty(soft_id))
                    DownloadUtils.resetDownload("无效的软件id");
                else
                    DownloadUtils.cancelDownload(soft_id, reportHub);
            }
            break;
        case LightWebCallNativeInterface.MSG_DOWNLOAD_INSTALL:
            {
                // Same id check as the pause branch.
                String soft_id = msg.getData().getString("info");
                if (TextUtils.isEmpty(soft_id))
                    DownloadUtils.resetDownload("无效的软件id");
                else
                    DownloadUtils.startDownloadById(ctx, soft_id, reportHub, mWebView);
            }
            break;
        case LightWebCallNativeInterface.MSG_DOWNLOAD_OPEN:
            {
                // A missing value reaches launchApp as the text "null".
                String pck_name = "" + msg.getData().getString("info");
                // 打开本地应用
                AppUtils.launchApp(ctx, pck_name);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Linear scan of msg_what: what 6 (pause) gives true, and what 19 (open URL) gives false.
     */
    public boolean isJsDownloadMessage(Message msg) {
        boolean res = false;
        int what = msg.what;
        for (int i = 0, len = msg_what.length; i < len; i++) {
            if (msg_what[i] == what) {
                res = true;
                break;
            }
        }
        return res;
    }
}
