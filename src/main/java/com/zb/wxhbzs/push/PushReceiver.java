/*
 * Handles a broadcast by reading its "payload" string extra, parsing it as a push message and
 * passing it to PushNotifier, then logging the action and raw payload.
 */
package com.zb.wxhbzs.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String data = intent.getExtras().getString("payload");

        PushMessage msg = PushParser.parsePushMessage(data);
        PushNotifier.getInstance().showNotification(context, msg);

        Log.i("PushReceiver", "action = " + action);
        Log.i("PushReceiver", "payload = " + data);
    }

}
