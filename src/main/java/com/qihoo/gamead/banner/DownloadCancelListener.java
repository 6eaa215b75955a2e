/*
 * Negative-button handler for the banner's download dialog. It does nothing, so pressing cancel
 * only closes the dialog.
 */
package com.qihoo.gamead.banner;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener{

    final FloatBannerAd owner;

    DownloadCancelListener(FloatBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
