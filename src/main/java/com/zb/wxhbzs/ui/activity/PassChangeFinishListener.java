/*
 * Click listener that closes the password-change screen by finishing its activity, whatever view
 * was tapped.
 */
package com.zb.wxhbzs.ui.activity;

import android.view.View;

class PassChangeFinishListener implements View.OnClickListener {
    final PassChangeActivity activity;

    PassChangeFinishListener(PassChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
