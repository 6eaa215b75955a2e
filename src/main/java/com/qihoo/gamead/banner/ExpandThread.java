/*
 * Grows the banner from one tenth of imageHeight to full height in ten steps 100 ms apart. At the
 * end it schedules a HideTask fifteen seconds later, which collapses the banner again.
 */
package com.qihoo.gamead.banner;

class ExpandThread extends Thread{

    final FloatBannerAd owner;

    ExpandThread(FloatBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        int steps = 10;

        for (int i = 1; i < steps + 1; i++) {
            int delta = owner.imageHeight / steps;
            // With imageHeight 95 the steps are 9, 18 and so on up to 81, and the last step is set
            // to exactly 95 to make up for the integer division.
            int newHeight = delta * i;
            if (i == steps) {
                newHeight = owner.imageHeight;
            }
            owner.layoutParams.height = newHeight;
            // Height updates are posted only while shown is true, which showAd sets. The last step
            // clears the flag, so a later expansion with no new showAd call changes
            // layoutParams.height but posts no update.
            if (owner.shown) {
                owner.handler.sendEmptyMessage(1);
            }
            if (i == steps) {
                owner.shown = false;
                if (owner.hideTask != null) {
                    owner.hideTask.cancel();
                }
                owner.hideTask = new HideTask(owner);
                owner.hideTimer.schedule(owner.hideTask, 15 * 1000);

            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
