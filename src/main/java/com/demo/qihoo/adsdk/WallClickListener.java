package com.demo.qihoo.adsdk;

import android.view.View;

import com.qihoo.gamead.anmob.AnmobAgent;

class WallClickListener implements View.OnClickListener
{
    final TMainActivity activity;

    WallClickListener(TMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Empty or non-numeric input makes parseInt throw NumberFormatException before showWallAd
        // is reached.
        activity.wallType = Integer.parseInt(activity.wallTypeInput.getText().toString());
        AnmobAgent.showWallAd(activity.context, activity.wallType);
    }
}
