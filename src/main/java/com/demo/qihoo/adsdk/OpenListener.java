package com.demo.qihoo.adsdk;

import android.view.View;

class OpenListener implements View.OnClickListener
{
    final LMainActivity activity;

    OpenListener(LMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Tapping this button does nothing; the listener has an empty body.
     */
    @Override
    public void onClick(View v)
    {

    }
}
