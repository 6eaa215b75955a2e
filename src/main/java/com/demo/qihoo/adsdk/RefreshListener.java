package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.lightapp.CpsAdManager;

class RefreshListener implements View.OnClickListener
{
    final LMainActivity activity;

    RefreshListener(LMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Reads the activity's context when tapped and passes 1.
        CpsAdManager.prepareAndStartInsertAd(activity.context, 1);
    }
}
