/*
 * Undoes a download whose file proved invalid, using the WebView, softId, ReportHub and
 * DownloadDao it was built with: it deletes the file if present, sends 0, 0 to a non-null WebView,
 * and removes the softId from the hub's reporter and from the DAO.
 */
package com.zb.wxhbzs.ui.ad;

import android.webkit.WebView;

import com.zb.wxhbzs.download.DownloadDao;
import com.zb.wxhbzs.ui.report.ReportHub;
import com.zb.wxhbzs.ui.util.InvalidFileListener;

import java.io.File;

final class DownloadCleanupListener implements InvalidFileListener {

    final WebView webView;
    final String softId;
    final ReportHub reportHub;
    final DownloadDao downloadDao;

    DownloadCleanupListener(WebView webView, String softId, ReportHub reportHub, DownloadDao downloadDao) {
        this.webView = webView;
        this.softId = softId;
        this.reportHub = reportHub;
        this.downloadDao = downloadDao;
    }

    @Override
    public void onFileInvalid(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (this.webView != null) {
            DownloadUtils.execDownloadCmd(this.webView, this.softId, 0, 0);
        }
        this.reportHub.getReporter().remove(this.softId);
        this.downloadDao.delete(this.softId);
    }
}
