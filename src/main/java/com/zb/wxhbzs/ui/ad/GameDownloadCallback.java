/*
 * Follows one APK download keyed by softId, mirroring each event into the ReportSink, the
 * DownloadDao row, an attached WebView page and a notification whose id is the row id cast to int.
 * b() inserts or resumes the row, or installs at once when the row already reads SUCCESS. The
 * progress override keeps all four in step, and the success override installs the received file.
 * The failure override and c() record success whenever a valid APK already sits at filePath. The
 * two install listeners read this object's fields to undo its state when a file is reported
 * invalid.
 */
package com.zb.wxhbzs.ui.ad;

import android.content.ContentValues;
import android.content.Context;
import android.webkit.WebView;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.c;
import com.a.a.c.e;
import com.a.a.c.h;
import com.qihoo.gamead.core.util.Logger;
import com.zb.wxhbzs.download.DownloadDao;
import com.zb.wxhbzs.download.NotificationHelper;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.report.ReportHub;
import com.zb.wxhbzs.ui.report.ReportSink;
import com.zb.wxhbzs.ui.util.AppUtils;

import java.io.File;

final class GameDownloadCallback extends d {

    final ReportSink reportSink;
    final String softId;
    final DownloadDao downloadDao;
    final Context context;
    final WebView webView;
    final String filePath;
    final String notifyTitle;
    final String notifyText;
    final String downloadUrl;
    final ReportHub reportHub;

    GameDownloadCallback(ReportSink reportSink, String softId, DownloadDao downloadDao, Context context, WebView webView, String filePath, String notifyTitle, String notifyText, String downloadUrl, ReportHub reportHub) {
        this.reportSink = reportSink;
        this.softId = softId;
        this.downloadDao = downloadDao;
        this.context = context;
        this.webView = webView;
        this.filePath = filePath;
        this.notifyTitle = notifyTitle;
        this.notifyText = notifyText;
        this.downloadUrl = downloadUrl;
        this.reportHub = reportHub;
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
        android.app.Notification.Builder builder;
        // Each sink gets the ratio in its own scale: current 512 of total 2048 gives 0.25 to the
        // sink and 25 to the DAO, the WebView and the notification; the casts truncate, so 2047 of
        // 2048 gives 99.
        this.reportSink.updateProgress(this.softId, current * 1.0d / total);
        this.downloadDao.updateProgress(this.softId, (int) (current * 1.0d / total * 100.0d));
        if (this.webView != null) {
            DownloadUtils.execDownloadCmd(this.webView, this.softId, (int) (current * 1.0d / total * 100.0d), 1);
        }
        this.downloadDao.updateStatus(this.softId, e.LOADING.a());
        Logger.log("xutils", "游戏下载中，current:" + current + ",");
        int notificationId = (int) this.downloadDao.getId(this.softId);
        // If NotificationHelper has no builder for this id, a new notification is shown at 0
        // rather than an existing one updated.
        if ((builder = NotificationHelper.getBuilder(notificationId)) != null) {
            NotificationHelper.updateProgress(builder, notificationId, (int) (current * 100.0d / total), this.context);
        } else {
            NotificationHelper.showNotification(notificationId, 0, this.notifyTitle, this.notifyText, MainActivity.class, this.context);
        }
    }

    @Override
    public void a(b error, String msg) {
        Logger.log("xutils", "游戏下载失败，onFailure");
        NotificationHelper.cancel((int) this.downloadDao.getId(this.softId), this.context);
        // A file that already passes as a valid APK counts as finished: the row gets SUCCESS, the
        // sink gets success, the page gets 100, and no error is shown.
        if (AppUtils.isValidApk(this.context, this.filePath)) {
            Logger.log("xutils", "游戏下载失败，onFailure11");
            this.downloadDao.updateStatus(this.softId, e.SUCCESS.a());
            this.reportSink.markSuccess(this.softId);
            if (this.webView != null) {
                DownloadUtils.execDownloadCmd(this.webView, this.softId, 100, 0);
                return;
            }
            return;
        }
        // Otherwise the page gets error.a() with a failure message, and both the row and the sink
        // are marked failed.
        if (this.webView != null) {
            DownloadUtils.notifyError(this.webView, error.a(), "下载失败");
        }
        Logger.log("xutils", "游戏下载失败，onFailure22");
        this.downloadDao.updateStatus(this.softId, e.FAILURE.a());
        this.reportSink.markFailure(this.softId);
        // Only when error.a() equals 416 are the file and the DAO row deleted; other codes leave
        // both in place.
        if (error.a() != 416 || AppUtils.isValidApk(this.context, this.filePath)) {
            return;
        }
        File file = new File(this.filePath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        this.downloadDao.delete(this.softId);
    }

    @Override
    public void a(h responseInfo) {
        // The row is marked SUCCESS at progress 100 before AppUtils.installApk runs.
        this.reportSink.markSuccess(this.softId);
        NotificationHelper.cancel((int) this.downloadDao.getId(this.softId), this.context);
        this.downloadDao.updateStatus(this.softId, e.SUCCESS.a());
        this.downloadDao.updateProgress(this.softId, 100);
        if (this.webView != null) {
            DownloadUtils.execDownloadCmd(this.webView, this.softId, 100, 1);
        }
        // Installs the File carried in responseInfo.a, not the one at filePath; if that file is
        // reported invalid, ApkDeleteListener deletes it and sends 0, 0 to the page.
        AppUtils.installApk(this.context, ((File) responseInfo.a).getAbsolutePath(), new ApkDeleteListener(this));
    }

    @Override
    public void b() {
        long downloadId;
        Logger.log("xutils", "游戏下载开始1");
        int status = this.downloadDao.getStatus(this.softId);
        // A status of -1 means softId has no row yet: one is inserted with status LOADING at
        // progress 1, and its insert id becomes the notification id.
        if (-1 == status) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("filepath", this.filePath);
            contentValues.put("status", e.LOADING.a());
            contentValues.put("url", this.downloadUrl);
            contentValues.put("progress", 1);
            contentValues.put("soft_id", this.softId);
            downloadId = this.downloadDao.insert(contentValues);
            if (this.webView != null) {
                DownloadUtils.execDownloadCmd(this.webView, this.softId, 1, 1);
            }
        } else if (status == e.SUCCESS.a()) {
            this.reportSink.markSuccess(this.softId);
            NotificationHelper.cancel((int) this.downloadDao.getId(this.softId), this.context);
            if (this.webView != null) {
                DownloadUtils.execDownloadCmd(this.webView, this.softId, 100, 1);
            }
            AppUtils.installApk(this.context, this.filePath, new InvalidApkListener(this));
            Object handler = this.reportHub.get(this.softId);
            if (handler instanceof c) {
                ((c) handler).a();
            }
            return;
        } else {
            Logger.log("xutils", "QITA3");
            this.downloadDao.updateStatus(this.softId, e.LOADING.a());
            downloadId = this.downloadDao.getId(this.softId);
            if (this.webView != null) {
                DownloadUtils.execDownloadCmd(this.webView, this.softId, 1, 1);
            }
        }
        NotificationHelper.showNotification((int) downloadId, 0, this.notifyTitle, this.notifyText, MainActivity.class, this.context);
    }

    @Override
    public void c() {
        super.c();
        Logger.log("xutils", "游戏下载取消");
        // Cancelling records FAILURE unless a valid APK already sits at filePath, in which case it
        // records SUCCESS; the notification is cancelled either way.
        int status = e.FAILURE.a();
        if (AppUtils.isValidApk(this.context, this.filePath)) {
            status = e.SUCCESS.a();
        }
        this.downloadDao.updateStatus(this.softId, status);
        NotificationHelper.cancel((int) this.downloadDao.getId(this.softId), this.context);
    }
}
