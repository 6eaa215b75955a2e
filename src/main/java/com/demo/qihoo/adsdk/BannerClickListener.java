package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.anmob.AnmobAgent;

class BannerClickListener implements View.OnClickListener
{
    final TMainActivity activity;

    BannerClickListener(TMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The size is given as a width-by-height string, here 320 by 50.
        AnmobAgent.showBannerAd(activity.context, AnmobAgent.SCREEN_LANDSCAPE, AnmobAgent.SIZE_320x50, AnmobAgent.POSITION_TOP);
    }
}
