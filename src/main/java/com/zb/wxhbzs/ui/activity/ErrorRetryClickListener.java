/*
 * Handles a tap on the page's error image: hides the error view, shows the progress overlay and
 * bar, reapplies the activity's final user agent, then asks the handler to reload the web view one
 * second later through ReloadWebRunnable.
 */
package com.zb.wxhbzs.ui.activity;

import android.view.View;
import android.webkit.WebSettings;

import com.zb.wxhbzs.download.DebugLog;

class ErrorRetryClickListener implements View.OnClickListener {

    final WebPageActivity activity;

    ErrorRetryClickListener(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        DebugLog.debug("test", "重载url");

        WebSettings set = activity.webView.getSettings();
        set.setUserAgentString(activity.finalUserAgent);

        Runnable r = new ReloadWebRunnable(this);
        activity.handler.postDelayed(r, 1000L);
    }
}
