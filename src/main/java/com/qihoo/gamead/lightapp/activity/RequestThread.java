/*
 * Runs the tab request off the UI thread, since requestTabs blocks on network I/O.
 */
package com.qihoo.gamead.lightapp.activity;

class RequestThread extends Thread {

    final CpsAppActivity activity;

    RequestThread(CpsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestTabs();
    }
}
