package com.demo.qihoo.adsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo.gamead.c_2;

public class QIntegralReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// A null result means the broadcast is ignored.
		c_2 integral = c_2.a(context, intent);
		if (integral != null) {
			integral.c();
			// c() runs for every parsed broadcast, but the toast shows only when a() returns 5.
			if (5 == integral.a()) {
				Toast.makeText(context, "亲，您成功激活了一个应用，赠送: " + integral.b() + "",
						Toast.LENGTH_LONG).show();

			}
		}

	}
}
