/*
 * Positive-button handler for the banner's download dialog. It passes the AppInfo captured when
 * the dialog was built to owner.startDownload, with DownloadService operation 11.
 */
package com.qihoo.gamead.banner;

import android.content.DialogInterface;

import com.qihoo.gamead.entity.AppInfo;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final FloatBannerAd owner;
    final AppInfo info;

    DownloadConfirmListener(FloatBannerAd owner, AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        owner.startDownload(info, 11);
    }
}
