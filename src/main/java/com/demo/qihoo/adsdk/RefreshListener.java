package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.anmob.AnmobAgent;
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
        // Reads the activity's context when tapped; a portrait interstitial.
        CpsAdManager.prepareAndStartInsertAd(activity.context, AnmobAgent.SCREEN_PORTRAIT);
    }
}
