package com.qihoo.gamead.core.stats;

import android.content.Context;

import com.qihoo.gamead.core.util.Logger;

import java.util.Map;

/**
 * Stand-in for 360's usage-statistics service that the ad SDK reports its events to: an event
 * and its properties go to the log (tag "EventReporter") and nowhere else.
 */
public class EventReporter {

	public static void report(Context context, String eventId, Map props) {
		Logger.log("EventReporter", eventId + (props == null ? "" : " " + props));
	}
}
