/*
 * Retry step posted by AdHandler after a failed fetch; it logs the failure and calls loadTabs,
 * which fetches again only if a tab URL is still empty.
 */
package com.zb.wxhbzs.ui.ad;

import com.qihoo.gamead.core.util.Logger;

class AdRetryTask implements Runnable {

    final AdHandler handler;

    AdRetryTask(AdHandler adHandler) {
        this.handler = adHandler;
    }

    @Override
    public void run() {
        Logger.log("test", "获取url失败。。");
        handler.owner.loadTabs();
    }
}
