/*
 * Finishes the activity reached through its handler; CpsMessageHandler posts it after a delay.
 */
package com.qihoo.gamead.lightapp.activity;

class FinishRunnable implements Runnable {
    final CpsMessageHandler handler;

    FinishRunnable(CpsMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finish();
    }
}
