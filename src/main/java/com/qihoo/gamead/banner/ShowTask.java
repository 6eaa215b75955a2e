/*
 * Runs on the show timer's thread and posts code 4, so BannerHandler starts a new expansion.
 */
package com.qihoo.gamead.banner;

import java.util.TimerTask;

class ShowTask extends TimerTask{

    final FloatBannerAd owner;

    ShowTask(FloatBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.handler.sendEmptyMessage(4);
    }
}
