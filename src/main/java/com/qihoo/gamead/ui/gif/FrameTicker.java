/*
 * Each run reads the next frame delay, sleeps for it when positive, then reposts itself to the
 * player's handler unless the player is stopped. The stopped check repeats under the lock that
 * stop() takes.
 */
package com.qihoo.gamead.ui.gif;

import android.os.SystemClock;

class FrameTicker implements Runnable {

    final GifPlayer player;

    FrameTicker(GifPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        int delay = player.frameProvider.nextDelay();
        if (!player.stopped) {
            if (delay > 0) {
                SystemClock.sleep(delay);
            }
            synchronized (player.frameTicker) {
                if (!player.stopped) {

                    player.handler.post(player.frameTicker);
                }
            }
        }

    }
}
