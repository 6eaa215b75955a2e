/*
 * Records each amount as a row in cnt stamped with the current date, and sums those rows into
 * today, yesterday and all-time totals. Dates are compared as the strings formatDateOffset
 * produces, so saving and reading must use the same format.
 */
package com.zb.wxhbzs.db.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo.gamead.core.util.Logger;
import com.zb.wxhbzs.db.DbManager;
import com.zb.wxhbzs.model.HongBaoRecord;

import java.util.Calendar;
import java.util.Locale;

public class RecordStats {
  /**
   * Serialises the inserts made by saveRecord across threads. getRecords reads without taking this
   * lock.
   */
  private static Object lock=new Object();

  public static void saveRecord(Context context, float amount) {
    try {
      synchronized (lock) {
        DbManager dbm = DbManager.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("m", amount);
        values.put("_data", formatDateOffset(0));
        dbm.insert2("cnt", values);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Shifts the current time by offset days in 24-hour steps, then formats the year, month and day.
   * The year prints all its digits, so a four-digit year with month 3 and day 5 gives the year
   * followed by 0305. An offset of -1 gives yesterday.
   */
  public static String formatDateOffset(int offset) {
    Calendar now=Calendar.getInstance(Locale.getDefault());
    now.add(Calendar.HOUR, 24*offset);
    String date=String.format("%02d%02d%02d", 
        now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH) 
    );
    Logger.log("test", "xxxt.date:"+date);
    return date;
  }

  // returns today, yesterday and total sums
  public static HongBaoRecord[] getRecords(Context context) {
    HongBaoRecord[] stats=null;
    
    try {
      stats=new HongBaoRecord[3];
      HongBaoRecord today=new HongBaoRecord(0, 0, formatDateOffset(0));
      HongBaoRecord yesterday=new HongBaoRecord(0, 0, formatDateOffset(-1));
      HongBaoRecord total=new HongBaoRecord(0, 0, "-1");
      
      DbManager dbm=DbManager.getInstance(context);
      Cursor c=dbm.query2("cnt", new String[]{"_data", "m"}, null, null);
      // A row dated today adds to today and total, one dated yesterday adds to yesterday and
      // total, and any other date adds to total only.
      while (c.moveToNext()) {
        try {
          String date=c.getString(0);
          // A value that is not a number skips the whole row, including its share of the total. A
          // null amount throws NullPointerException, which the outer catch turns into a null
          // result.
          float amount=Float.parseFloat(c.getString(1));
          if (today.date.equals(date)) {
            today.money += amount;
            today.count++;
          } else if (yesterday.date.equals(date)) {
            yesterday.money += amount;
            yesterday.count++;
          }
          
          total.money += amount;
          total.count++;
        } catch (NumberFormatException e) {
          // ignore
        }
      }
      c.close();
      
      stats[0]=today;
      stats[1]=yesterday;
      stats[2]=total;
    } catch (Exception e) {
      stats=null;
    }
    
    return stats;
  }


}
