package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.lightapp.CpsAdManager;

class InitBannerListener implements View.OnClickListener
{
    final LMainActivity activity;
    InitBannerListener(LMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String uDefined = "";
        // Passes 1 and an empty string as the last two arguments.
        CpsAdManager.startDownloadWithChannel(activity.context, 1, uDefined);
    }
}
