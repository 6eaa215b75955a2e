package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.anmob.AnmobAgent;

class InitClickListener implements View.OnClickListener
{
    final TMainActivity activity;
    InitClickListener(TMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Each tap calls init again; the listener keeps no record of earlier calls.
        AnmobAgent.init(activity.context);
    }
}
