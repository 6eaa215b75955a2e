/*
 * Shrinks a FloatBannerAd's window to zero height in ten steps 100 ms apart, posting code 1 after
 * each step so BannerHandler applies the new height. At the last step it schedules a ShowTask for
 * five minutes later and posts code 5 to fetch a new ad.
 */
package com.qihoo.gamead.banner;

class CollapseThread extends Thread{

    final FloatBannerAd owner;

    CollapseThread(FloatBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        int steps = 10;
        for (int i = 1; i < steps + 1; i++) {
            // The step uses integer division. With imageHeight 95, delta is 9, giving 86, 77 and
            // so on down to 14; the last step is then forced to 0, so rounding never leaves a
            // strip of the banner visible.
            int delta = owner.imageHeight / steps;
            int newHeight = owner.imageHeight - delta * i;
            if (newHeight < 0 || i == steps) {
                newHeight = 0;
            }
            owner.layoutParams.height = newHeight;
            owner.handler.sendEmptyMessage(1);

            if (i == steps) {
                // 5分钟后重新展开，并拉取新广告
                if (owner.showTask != null) {
                    // Any pending ShowTask is cancelled first, so only one re-expand is ever
                    // scheduled.
                    owner.showTask.cancel();
                }
                owner.showTask = new ShowTask(owner);
                owner.showTimer.schedule(owner.showTask, 5 * 60 * 1000);

                owner.handler.sendEmptyMessage(5);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
