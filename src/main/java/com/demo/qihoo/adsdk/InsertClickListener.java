package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.anmob.AnmobAgent;

class InsertClickListener implements View.OnClickListener
{
    final TMainActivity activity;
    InsertClickListener(TMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The button stays enabled, so every tap calls showInsertAd again.
        AnmobAgent.showInsertAd(activity.context, AnmobAgent.SCREEN_PORTRAIT);
    }
}
