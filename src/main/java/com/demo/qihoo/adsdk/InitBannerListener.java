package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.anmob.AnmobAgent;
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
        // A portrait banner of the server's default size.
        CpsAdManager.startDownloadWithChannel(activity.context, AnmobAgent.SCREEN_PORTRAIT, AnmobAgent.SIZE_DEFAULT);
    }
}
