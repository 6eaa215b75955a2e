package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.lightapp.CpsAdManager;

/**
 * Reads the activity's context at click time, not at construction.
 */
class OpenAdWallListener implements View.OnClickListener
{
    final LMainActivity activity;

    OpenAdWallListener(LMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CpsAdManager.openCpsApp(activity.context);
    }
}
