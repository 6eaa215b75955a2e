/*
 * Handler for the web page screen that passes each message recognised by the activity's
 * JsDownloadHandler to it and ignores all others.
 */
package com.zb.wxhbzs.ui.activity;

import android.os.Handler;
import android.os.Message;

class WebPageHandler extends Handler  {

    final WebPageActivity activity;

    WebPageHandler(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // jsDownloadHandler is assigned in onCreate, so messages must reach this handler only
        // after that.
        if (activity.jsDownloadHandler.isJsDownloadMessage(msg)) {
            activity.jsDownloadHandler.handleMessage(msg);

        } else {
            switch (msg.what) {

                default:
                    break;
            }
        }
    }
}
