/*
 * Confirm-button handler for the download dialog: it dismisses the dialog, then starts a
 * DownloadTask that downloads a fixed URL into a fresh APK file under tmp, and shows a toast.
 */
package com.zb.wxhbzs.ui.util;

import android.app.AlertDialog;
import android.view.View;

import com.zb.wxhbzs.task.DownloadTask;
import com.zb.wxhbzs.ui.activity.MainActivity;

final class GameDownloadClickListener implements android.view.View.OnClickListener {

    final MainActivity activity;
    final AlertDialog dialog;

    GameDownloadClickListener(MainActivity mainactivity, AlertDialog alertdialog) {
        activity = mainactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            String tmpDir = StorageDirs.getExternalDir("tmp", this.activity);
            // The file name is the current time in milliseconds plus .apk, so repeated clicks
            // write separate files.
            String tmpPath = tmpDir + "/" + System.currentTimeMillis() + ".apk";
            String url = "http://api.np.mobilem.360.cn/redirect/down/?from=414100019&appid=1755765";
            DownloadTask d = new DownloadTask(url, tmpPath, "360游戏大厅", "下载中...", activity.getApplicationContext());
            d.execute();
            DialogHelper.showToast(activity, "下载\"360游戏大厅\"中...");
        } catch (Exception e) {
            // Any exception, such as one from StorageDirs.getExternalDir, is printed and the toast
            // is skipped; the dialog has already been dismissed by then.
            e.printStackTrace();
        }


    }
}
