/*
 * Runnable that reloads the activity's web view, reaching it through the retry listener that
 * posted it.
 */
package com.zb.wxhbzs.ui.activity;

class ReloadWebRunnable implements Runnable {

    final ErrorRetryClickListener retryListener;

    ReloadWebRunnable(ErrorRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void run() {
        retryListener.activity.webView.reload();
    }
}
