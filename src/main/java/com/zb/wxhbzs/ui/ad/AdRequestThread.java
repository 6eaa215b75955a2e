/*
 * Background thread whose only job is to run AdPagerView.requestAd off the calling thread.
 */
package com.zb.wxhbzs.ui.ad;

class AdRequestThread extends Thread {

    final AdPagerView owner;

    AdRequestThread(AdPagerView adPagerView) {
        this.owner = adPagerView;
    }

    @Override
    public void run() {
        owner.requestAd();
    }
}
