/*
 * Undoes an already-downloaded APK that fails validation: the WebView, if any, gets error -1 with
 * an invalid-file message, the file is deleted if present, and softId leaves the reportSink, while
 * the DAO row is left untouched.
 */
package com.zb.wxhbzs.ui.ad;

import com.zb.wxhbzs.ui.util.InvalidFileListener;

import java.io.File;

class InvalidApkListener implements InvalidFileListener {

    final GameDownloadCallback task;

    InvalidApkListener(GameDownloadCallback task) {
        this.task = task;
    }

    @Override
    public void onFileInvalid(String path) {
        if (this.task.webView != null) {
            DownloadUtils.notifyError(this.task.webView, -1, "无效的安装文件");
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        this.task.reportSink.remove(this.task.softId);
    }
}
