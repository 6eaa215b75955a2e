package com.demo.qihoo.adsdk;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamead.a_2;

class SdkInfoListener implements View.OnClickListener
{
    final LMainActivity activity;

    SdkInfoListener(LMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Logs on every tap, before the info is fetched.
        Log.d("SdkDemo", "sdk info!!!!");
        String info = a_2.b();
        // The application context is used, so the toast holds no reference to the activity.
        Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_LONG).show();

    }
}
