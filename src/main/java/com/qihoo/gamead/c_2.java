package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamead.core.util.Logger;

/**
 * A points message of the ad wall: the broadcast ACTION with the int extras "status" (5: an app
 * was activated and points were given) and "credit" (the points).
 */
public class c_2 {

	public static final String ACTION = "com.qihoo.gamead.action.INTEGRAL";

	private final int status;

	private final int credit;

	private c_2(int status, int credit) {
		this.status = status;
		this.credit = credit;
	}

	/**
	 * The message of a points broadcast, null for any other intent.
	 */
	public static c_2 a(Context context, Intent intent) {
		if (intent == null || !ACTION.equals(intent.getAction())) {
			return null;
		}
		return new c_2(intent.getIntExtra("status", 0), intent.getIntExtra("credit", 0));
	}

	public int a() {
		return status;
	}

	public int b() {
		return credit;
	}

	/**
	 * Takes the message in: it is logged.
	 */
	public void c() {
		Logger.log("QIntegral", "status " + status + ", credit " + credit);
	}
}
