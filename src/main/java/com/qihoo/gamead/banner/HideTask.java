/*
 * Runs on the hide timer's thread and posts code 3, so BannerHandler starts the collapse on its
 * own thread.
 */
package com.qihoo.gamead.banner;

import java.util.TimerTask;

class HideTask extends TimerTask{

    final FloatBannerAd owner;

    HideTask(FloatBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.handler.sendEmptyMessage(3);
    }
}
