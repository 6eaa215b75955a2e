package com.zb.wxhbzs.task;

import android.content.Context;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.net.http.HttpDownloader;
import com.zb.wxhbzs.download.NotificationHelper;
import com.zb.wxhbzs.ui.activity.MainActivity;
import com.zb.wxhbzs.ui.util.AppUtils;
import com.zb.wxhbzs.ui.util.DialogHelper;
import com.zb.wxhbzs.ui.util.InvalidFileListener;

import java.io.File;

/**
 * Downloads an APK in the background with a progress notification, then starts its install;
 * a file that is no APK is deleted.
 */
public class DownloadTask extends d implements InvalidFileListener {
    private final String url;
    private final String savePath;
    private final String notifyTitle;
    private final String notifyText;
    private final Context context;
    private final int notificationId;

    public DownloadTask(String url, String savePath, String notifyTitle, String notifyText, Context context) {
        this.url = url;
        this.savePath = savePath;
        this.notifyTitle = notifyTitle;
        this.notifyText = notifyText;
        this.context = context;
        this.notificationId = url.hashCode();
    }

    public void execute() {
        new HttpDownloader().a(url, savePath, false, false, this);
    }

    @Override
    public void b() {
        NotificationHelper.showNotification(notificationId, 0, notifyTitle, notifyText, MainActivity.class, context);
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
        NotificationHelper.updateProgress(NotificationHelper.getBuilder(notificationId), notificationId,
                (int) (current * 100 / Math.max(total, 1)), context);
    }

    @Override
    public void a(h responseInfo) {
        NotificationHelper.cancel(notificationId, context);
        AppUtils.installApk(context, ((File) responseInfo.a).getAbsolutePath(), this);
    }

    @Override
    public void a(b error, String msg) {
        NotificationHelper.cancel(notificationId, context);
        DialogHelper.showToast(context, notifyTitle + "下载失败");
    }

    @Override
    public void onFileInvalid(String path) {
        new File(path).delete();
    }
}
