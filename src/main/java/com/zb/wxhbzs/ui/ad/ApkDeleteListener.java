/*
 * Handles an install file reported invalid: it deletes the file if present, drops the owning
 * download's softId from its reportSink, and sends 0, 0 for that softId to the attached WebView,
 * if any.
 */
package com.zb.wxhbzs.ui.ad;

import com.zb.wxhbzs.ui.util.InvalidFileListener;

import java.io.File;

class ApkDeleteListener implements InvalidFileListener {

    final GameDownloadCallback task;

    ApkDeleteListener(GameDownloadCallback task) {
        this.task = task;
    }

    @Override
    public void onFileInvalid(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        this.task.reportSink.remove(this.task.softId);
        if (this.task.webView != null) {
            DownloadUtils.execDownloadCmd(this.task.webView, this.task.softId, 0, 0);
        }
    }

}
