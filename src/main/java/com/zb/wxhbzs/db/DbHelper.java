/*
 * Opens the hbinfo SQLite database at version 2 and, when the database is first created, builds
 * the config, cnt and _pconf tables from SchemaSql.
 */
package com.zb.wxhbzs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DbHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "hbinfo";
	static final int DATABASE_VERSION = 2;
	
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SchemaSql.createConfigTableSql());
		db.execSQL(SchemaSql.createCntTableSql());
		db.execSQL(SchemaSql.createPconfTableSql());
	}

	/**
	 * An upgrade from an older version only logs, and existing tables and rows are kept as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("test", "onUpgrade.....");
	}

}
