/*
 * Closes the owning activity when the title bar's back action fires, and skips the call if the
 * activity is already finishing.
 */
package com.qihoo.gamead.lightapp.activity;

import com.qihoo.gamead.activity.layout.TitleBarBackListener;

class BackClickListener implements TitleBarBackListener {
    final CpsAppActivity activity;

    BackClickListener(CpsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
