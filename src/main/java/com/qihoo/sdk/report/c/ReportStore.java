/*
 * The contract for storing report events per Context. It checks for events, loads and removes
 * them, and saves them at once, after a delay or with report info. It also clears events by type
 * and stores the current FlagSet.
 */
package com.qihoo.sdk.report.c;

import android.content.Context;

import com.qihoo.sdk.report.ReportCallback;
import com.qihoo.sdk.report.a.FlagSet;

import java.util.List;

import org.json.JSONObject;

public interface ReportStore {
    boolean hasEvents(Context context);

    List loadEvents(Context context);

    void removeEvents(Context context, String keepTime);

    void saveEventWithDelay(Context context, JSONObject event, long delayTime, ReportCallback callback);

    void saveEvent(Context context, String eventType, JSONObject event, ReportCallback callback);

    void saveTaggedEvent(Context context, String eventType, String reportInfo, JSONObject event, ReportCallback callback);

    void clearEvents(Context context, String eventType);

    void saveFlags(Context context, FlagSet flags);
}
