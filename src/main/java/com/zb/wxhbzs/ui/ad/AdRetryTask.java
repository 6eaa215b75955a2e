package com.zb.wxhbzs.ui.ad;

import com.qihoo.gamead.d.d.f;

class AdRetryTask implements Runnable {

    final AdHandler handler;

    AdRetryTask(AdHandler adHandler) {
        this.handler = adHandler;
    }

    @Override
    public void run() {
        f.a("test", "获取url失败。。");
        handler.owner.loadTabs();
    }
}
