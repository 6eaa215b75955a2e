/*
 * Queues report events in one SQLite table. Each row holds the event JSON as text, together with a
 * type, a due time in ms and an optional tag. Saving stamps the row with now, or now plus a delay,
 * after checking the type against the FlagSet. Loading returns the rows whose time has come, in
 * time order; removal deletes rows by time or by type. The flags are kept only in this object, not
 * in the database, and every save reports its outcome to the callback.
 */
package com.qihoo.sdk.report.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.sdk.report.ReportCallback;
import com.qihoo.sdk.report.a.FlagSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending events in SQLite ("qh_report_events"), one row each with its type, due time and tag.
 * Types that the flags switch off are not stored.
 */
class DbReportStore extends SQLiteOpenHelper implements ReportStore {
    private static final String TABLE = "events";
    /**
     * Null until saveFlags is called, and while it is null every type is stored.
     */
    private FlagSet flags;

    DbReportStore(Context context) {
        super(context, "qh_report_events", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id follows insertion order. time is the due time in ms that load and remove compare
        // against, and body is the event's JSON text.
        db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, type TEXT, time INTEGER, tag TEXT, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public boolean hasEvents(Context context) {
        // Counts all rows, due or not. It can therefore be true while loadEvents returns an empty
        // list, when every event is delayed into the future.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE) > 0;
    }

    /**
     * The due events, oldest first.
     */
    @Override
    public List loadEvents(Context context) {
        List events = new ArrayList();
        // Only rows due by now, in ascending time. Rows with equal times have no set order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"body"}, "time<=?",
                new String[] {String.valueOf(System.currentTimeMillis())}, null, null, "time");
        try {
            while (cursor.moveToNext()) {
                // A row whose body fails to parse ends the loop, so later rows are not returned
                // this time. The events read before it are still returned.
                events.add(new JSONObject(cursor.getString(0)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor even when parsing throws.
            cursor.close();
        }
        return events;
    }

    /**
     * Removes the events due at or before keepTime (ms).
     */
    @Override
    public void removeEvents(Context context, String keepTime) {
        // keepTime is a count of ms passed as a string. The INTEGER column makes SQLite compare it
        // as a number. Rows saved with a delay that ends after keepTime stay.
        getWritableDatabase().delete(TABLE, "time<=?", new String[] {keepTime});
    }

    @Override
    public void saveEventWithDelay(Context context, JSONObject event, long delayTime, ReportCallback callback) {
        // The type comes from the event's own "type" field and defaults to "event". Example: a
        // delay of 60000 stores a row due one minute from now, which loadEvents skips until then.
        save(event.optString("type", "event"), null, event, System.currentTimeMillis() + delayTime, callback);
    }

    @Override
    public void saveEvent(Context context, String eventType, JSONObject event, ReportCallback callback) {
        save(eventType, null, event, System.currentTimeMillis(), callback);
    }

    @Override
    public void saveTaggedEvent(Context context, String eventType, String reportInfo, JSONObject event, ReportCallback callback) {
        // reportInfo is stored in the tag column.
        save(eventType, reportInfo, event, System.currentTimeMillis(), callback);
    }

    @Override
    public void clearEvents(Context context, String eventType) {
        // Deletes every row of that type, whether it is due or not.
        getWritableDatabase().delete(TABLE, "type=?", new String[] {eventType});
    }

    @Override
    public void saveFlags(Context context, FlagSet flags) {
        // Not written to the database, so a new instance starts without flags and stores every
        // type.
        this.flags = flags;
    }

    /**
     * The flag bits of the event types, as ControlConfig clears them.
     */
    private boolean allowed(String type) {
        if (flags == null || flags.getUnlimited()) {
            return true;
        }
        // Example: "terminate" checks bit 12, "activity" bit 11 and "social" bit 17. Any other
        // type, such as "event", checks bit 16.
        int bit = "terminate".equals(type) ? 12 : "activity".equals(type) ? 11 : "social".equals(type) ? 17 : 16;
        // When hasFlag returns false, save skips the row and reports false.
        return flags.hasFlag(bit);
    }

    private void save(String type, String tag, JSONObject event, long time, ReportCallback callback) {
        boolean saved = false;
        if (allowed(type)) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("time", time);
            values.put("tag", tag);
            values.put("body", event.toString());
            // insert returns -1 on failure, which the callback receives as false.
            saved = getWritableDatabase().insert(TABLE, null, values) != -1;
        }
        if (callback != null) {
            // Runs on the saving thread. It also receives false when the type's flag stops the
            // save.
            callback.onResult(saved);
        }
    }
}
