/*
 * Gives process-wide access to the hbinfo database. getInstance lazily creates the single
 * DbHelper, and the query, insert and update methods pass straight through to it.
 */
package com.zb.wxhbzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DbManager {

	private static volatile DbHelper dbHelper = null;
	public static volatile DbManager instance = new DbManager();

	private DbManager() {
		
	}

	/**
	 * Uses double-checked creation, so only the first context passed in builds the helper and
	 * later ones are ignored. It must run before the other methods, which use dbHelper directly.
	 */
	public static DbManager getInstance(Context context) {
		if (dbHelper == null) {
			synchronized (instance) {
				if (dbHelper == null) {
					dbHelper = new DbHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor query2(String table, String []columns, String selection,
			String[] selectionArgs) {
		return dbHelper.getReadableDatabase().query(table, columns,
				selection, selectionArgs, null, null, null, null);
	}

	public void insert2(String table, ContentValues values) {		
		dbHelper.getWritableDatabase().insert(table, null, values);
	}

	public void update2(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		dbHelper.getWritableDatabase().update(table, values,
				whereClause, whereArgs);
	}
}
