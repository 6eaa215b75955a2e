/*
 * Handler for AdPagerView on the looper it is given. Message 1 adds the ad list view, message 2
 * schedules another tab-URL load through AdRetryTask, and any other code is ignored.
 */
package com.zb.wxhbzs.ui.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdHandler extends Handler {

    final AdPagerView owner;

    AdHandler(AdPagerView owner,Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // AdPagerView builds this handler on the main looper, so the view is added on the
                // UI thread.
                owner.addAdView(owner.context);
                break;

            case 2:
                //获取失败，500毫秒后重试
                postDelayed(new AdRetryTask(this),500);
                break;
        }
    }
}
