/*
 * Reads and writes per-game download rows in the SQLite table that DownloadDbHelper creates,
 * matching every query, update and delete on the soft_id column. Since soft_id is declared UNIQUE,
 * each lookup sees at most one row. One DownloadDbHelper sits in a static field shared by every
 * instance, so it is built from the Context of the first constructor call. Lookups return a
 * sentinel when no row matches: -1 for status and id, 0 for progress, null for the file path.
 */
package com.zb.wxhbzs.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DownloadDao {
    /**
     * Shared across all instances; created by the first constructor call and not replaced
     * afterwards.
     */
    private static volatile DownloadDbHelper dbHelper;

    public DownloadDao(Context context) {
        if (dbHelper == null) {
            dbHelper = new DownloadDbHelper(context);
        }
    }

    public int getStatus(String gameid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int status = -1;
        // The read runs inside a transaction that is marked successful after the query; the
        // finally block ends it and closes the cursor even if the query throws.
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db
                .query(DownloadDbHelper.tableName, new String[] {"status"}, "soft_id=?", new String[] {gameid},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    public int updateStatus(String gameid, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Returns the number of rows changed, 0 when no row has this soft_id; no row is created in
        // that case.
        return db.update(DownloadDbHelper.tableName, values, "soft_id=?", new String[] {gameid});
    }

    /**
     * The caller supplies every column value; insert returns the new row id, or -1 on failure such
     * as a second row with the same soft_id.
     */
    public long insert(ContentValues cv) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.insert(DownloadDbHelper.tableName, null, cv);
    }

    public int getProgress(String gameid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Defaults to 0 when no row matches, so a missing row cannot be told apart from a stored
        // progress of 0.
        int progress = 0;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db
                .query(DownloadDbHelper.tableName, new String[] {"progress"}, "soft_id=?", new String[] {gameid},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                progress = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    public void updateProgress(String gameid, int progress) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("progress", progress);
        // The changed-row count is discarded, so the caller is not told when no row had this
        // soft_id.
        db.update(DownloadDbHelper.tableName, values, "soft_id=?", new String[] {gameid});
    }

    /**
     * Unlike the status and progress reads, this lookup runs without a transaction; -1 is returned
     * when no row matches.
     */
    public long getId(String gameid) {
        long downloadId = -1;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(DownloadDbHelper.tableName, new String[] {"_id"}, "soft_id=?", new String[] {gameid},
                null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                downloadId = cursor.getInt(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloadId;
    }

    public String getFilePath(String gameid) {
        String filePath = null;
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(DownloadDbHelper.tableName, new String[] {"filepath"}, "soft_id=?", new String[] {
                gameid}, null, null, null);

            // A null cursor and an empty result both return null at once; the finally block still
            // closes any non-null cursor.
            if (cursor == null) {
                return null;
            } else {
                if (!cursor.moveToFirst()) {
                    return null;
                }
            }

            filePath = cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * Removes the row for this soft_id; nothing changes when no such row exists.
     */
    public void delete(String gameid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete(DownloadDbHelper.tableName, "soft_id=?", new String[] {gameid});

    }

}
