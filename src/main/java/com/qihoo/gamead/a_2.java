package com.qihoo.gamead;

import com.qihoo.gamead.anmob.AnmobAgent;

/**
 * The ad SDK's information for the host.
 */
public class a_2 {

	/**
	 * The SDK's mode (AnmobAgent.ANMOB_MODE as init read it).
	 */
	public static String b() {
		return "360 gamead SDK, ANMOB_MODE=" + AnmobAgent.ANMOB_MODE;
	}
}
