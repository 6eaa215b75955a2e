/*
 * Thread whose run calls the activity's saveProfile, so the save runs off the caller's thread when
 * started with start().
 */
package com.zb.wxhbzs.ui.activity;

class ModifyPersonWorkerThread extends Thread {
    final ModifyPersonActivity activity;

    ModifyPersonWorkerThread(ModifyPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveProfile();
    }
}
