/*
 * Plays frame timing on the main looper. start posts the shared FrameTicker, which reads each
 * delay from the provider and reposts itself until stopped, so setFrameProvider must be called
 * first.
 */
package com.qihoo.gamead.ui.gif;

import android.os.Handler;
import android.os.Looper;

public class GifPlayer {

    FrameProvider frameProvider = null;

    boolean stopped = false;

    Handler handler = new Handler(Looper.getMainLooper());

    FrameTicker frameTicker = new FrameTicker(this);

    public void stop() {
        // Shares the ticker's lock, so stopping during its sleep blocks the next post.
        synchronized (this.frameTicker) {
            handler.removeCallbacks(frameTicker);
            stopped = true;
        }
    }

    public void setFrameProvider(FrameProvider frameProvider) {
        this.frameProvider = frameProvider;
    }

    public void start() {
        synchronized (this.frameTicker) {
            this.stopped = false;
            handler.post(frameTicker);
        }
    }

    public void pause() {
        stop();
    }

    public void resume() {
        this.stopped = false;
        handler.post(frameTicker);
    }

    public void release() {
        pause();
        frameProvider = null;
    }


}
