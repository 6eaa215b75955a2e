/*
 * Carries out activity updates on its thread from two message codes: 1 shows the game list view,
 * and 2 schedules the activity to finish after 500 milliseconds through FinishRunnable.
 */
package com.qihoo.gamead.lightapp.activity;

import android.os.Handler;
import android.os.Message;

class CpsMessageHandler extends Handler {
    final CpsAppActivity activity;

    CpsMessageHandler(CpsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                activity.showCpsView(activity);
                break;
            case 2:
                postDelayed(new FinishRunnable(this), 500);
                break;
        }
    }
}
