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
        // Empty or non-numeric input keeps the last wall type.
        try {
            activity.wallType = Integer.parseInt(activity.wallTypeInput.getText().toString());
        } catch (NumberFormatException e) {
        }
        AnmobAgent.showWallAd(activity.context, activity.wallType);
    }
}
