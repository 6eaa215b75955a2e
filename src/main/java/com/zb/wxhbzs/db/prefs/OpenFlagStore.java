/*
 * Keeps one open flag in the _pconf table. Saving inserts the first row when the table is empty
 * and otherwise updates the value. Reading treats the flag as set only when the first row holds
 * "1".
 */
package com.zb.wxhbzs.db.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zb.wxhbzs.db.DbManager;
import com.zb.wxhbzs.db.NoRowException;

public class OpenFlagStore {
  public static void saveOpenFlag(Context context, String flag) {
    try {
      // Both branches update, so the query matters only for its NoRowException, which sends an
      // empty table to the insert below. The update has no where clause, so every row gets the new
      // value.
      if (queryOpenFlag(context)) {
        updateOpenFlag(context, flag);
      } else {
        updateOpenFlag(context, flag);
      }
    } catch (NoRowException e) {
      // no row yet, insert the first one
      ContentValues values = new ContentValues();
      values.put("open", flag);
      DbManager.getInstance(context).insert2("_pconf", values);
    }
  }
  
  /**
   * An empty table counts as not set, after the stack trace is printed.
   */
  public static boolean isOpenFlagSet(Context context) {
    boolean isSet = false;    
    try {
      if (queryOpenFlag(context)) {
        isSet = true;
      }
    } catch (NoRowException e) {
      e.printStackTrace();
    }
    
    return isSet;
  }
  
  private static void updateOpenFlag(Context context, String flag) {
    ContentValues values = new ContentValues();
    values.put("open", flag);
    DbManager.getInstance(context).update2("_pconf", values, null, null);
  }
  
  /**
   * Reads only the first row and returns true just for the exact string "1". Any other value,
   * including null, gives false, and an empty result throws NoRowException. The finally block
   * closes the cursor on both paths.
   */
  private static boolean queryOpenFlag(Context context) throws NoRowException {
    Cursor cursor = null;
    boolean exists = false;
    try {
      cursor = DbManager.getInstance(context).query2(
          "_pconf", 
          new String[] { "open" }, 
          null, 
          null
      );
      if (cursor.moveToNext()) {
        exists = "1".equals(cursor.getString(0));
      } else {
        throw new NoRowException();
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return exists;
  }
  
  
}
