package com.zb.wxhbzs.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by a tap on a push notification: opens the notification's click URL in the in-app
 * browser, titled with its spread title, and closes.
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            String title = getIntent().getStringExtra("notification_spread_title");
            startActivity(WebPageActivity.createLaunchIntent(this, getIntent().getDataString(), title, "", false));
        }
        finish();
    }
}
