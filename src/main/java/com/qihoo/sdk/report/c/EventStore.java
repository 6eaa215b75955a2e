/*
 * Creates the DbReportStore on first use and hands every later caller that same instance. The
 * store is built on the application context, so no activity is held by it.
 */
package com.qihoo.sdk.report.c;

import android.content.Context;

import com.qihoo.sdk.report.a.FlagSet;

/**
 * Static access to the SDK's one event store.
 */
public class EventStore {
    private static ReportStore store;

    public static synchronized ReportStore getStore(Context context) {
        // getStore is synchronized on the class, so two threads that arrive together still build
        // only one store.
        if (store == null) {
            store = new DbReportStore(context.getApplicationContext());
        }
        return store;
    }

    public static void clearEvents(Context context, String eventType) {
        getStore(context).clearEvents(context, eventType);
    }

    public static void saveFlags(Context context, FlagSet flags) {
        getStore(context).saveFlags(context, flags);
    }
}
