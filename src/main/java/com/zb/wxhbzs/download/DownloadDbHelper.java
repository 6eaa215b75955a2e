/*
 * Creates and opens the "downloads2" SQLite database at schema version 1, with one table holding a
 * download row per game keyed by a unique soft_id.
 */
package com.zb.wxhbzs.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDbHelper extends SQLiteOpenHelper {

    static String tableName = "game_download_status2";

    public DownloadDbHelper(Context context) {
        super(context, "downloads2", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql =
            "create table if not exists " + tableName + "(" + "_id integer primary key AUTOINCREMENT," + "soft_id "
                + "TEXT UNIQUE," + "url TEXT," + "filepath " + "TEXT," + "status INTEGER," + "progress TEXT," + "arg1 "
                + "TEXT," + "arg2 TEXT," + "arg3 TEXT," + "arg4 TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
