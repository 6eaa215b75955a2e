package com.demo.qihoo.adsdk;

import android.view.View;
import android.widget.Button;

import com.qihoo.gamead.anmob.AnmobAgent;
import com.qihoo.gamead.lightapp.CpsAdManager;

class InitInsertListener implements View.OnClickListener
{
    final LMainActivity activity;
    final Button button;
    InitInsertListener(LMainActivity activity, Button button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v)
    {
        CpsAdManager.startInsertAd(activity.context, AnmobAgent.SCREEN_PORTRAIT);
        // The button is disabled after the first tap, so this call runs once per screen.
        button.setClickable(false);
    }
}
