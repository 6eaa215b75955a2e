/*
 * Exercises the app's local storage against Robolectric's SQLite and package manager: the share
 * and open flags, the daily money records, the download table and the installed-package cache.
 * Each test reads back through the same classes it writes with, and rows() counts table rows
 * directly through DbManager.
 */
package com.zb.wxhbzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.zb.wxhbzs.db.prefs.OpenFlagStore;
import com.zb.wxhbzs.db.prefs.RecordStats;
import com.zb.wxhbzs.db.prefs.ShareFlagStore;
import com.zb.wxhbzs.download.DownloadDao;
import com.zb.wxhbzs.download.InstalledPackages;
import com.zb.wxhbzs.model.HongBaoRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts every row of a table with an unfiltered query2, then closes the cursor.
     */
    private int rows(String table) {
        Cursor cursor = DbManager.getInstance(context).query2(table, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void flagsAreSavedInOneRowEach() {
        assertFalse(ShareFlagStore.isShareFlagSet(context));
        assertFalse(OpenFlagStore.isOpenFlagSet(context));

        ShareFlagStore.saveShareFlag(context, "1");
        OpenFlagStore.saveOpenFlag(context, "1");
        assertTrue(ShareFlagStore.isShareFlagSet(context));
        assertTrue(OpenFlagStore.isOpenFlagSet(context));

        // Saving a flag again updates its row: after these five saves the two flag tables still
        // hold one row each.
        OpenFlagStore.saveOpenFlag(context, "0");
        OpenFlagStore.saveOpenFlag(context, "0");
        ShareFlagStore.saveShareFlag(context, "0");
        assertFalse(OpenFlagStore.isOpenFlagSet(context));
        assertFalse(ShareFlagStore.isShareFlagSet(context));
        assertEquals(1, rows("_pconf"));
        assertEquals(1, rows("config"));
    }

    @Test
    public void recordsAreSummedForTodayYesterdayAndAllDays() {
        RecordStats.saveRecord(context, 1.5f);
        RecordStats.saveRecord(context, 2.25f);
        // These raw rows bypass saveRecord: one for yesterday, one for an old date, and one for
        // today whose amount is not a number.
        for (String[] row : new String[][] {{"0.5", RecordStats.formatDateOffset(-1)}, {"4", "20150101"}, {"bad", RecordStats.formatDateOffset(0)}}) {
            ContentValues values = new ContentValues();
            values.put("m", row[0]);
            values.put("_data", row[1]);
            DbManager.getInstance(context).insert2("cnt", values);
        }

        // Index 0 is today, 1 yesterday and 2 all days. Today sums 1.5 + 2.25 = 3.75 over 2 rows,
        // because the unparsable row counts in neither the sum nor the count. All days gives 1.5 +
        // 2.25 + 0.5 + 4 = 8.25 over 4.
        HongBaoRecord[] records = RecordStats.getRecords(context);
        assertEquals(RecordStats.formatDateOffset(0), records[0].date);
        assertEquals(3.75f, records[0].money, 0.001f);
        assertEquals(2, records[0].count);
        assertEquals(0.5f, records[1].money, 0.001f);
        assertEquals(1, records[1].count);
        assertEquals(8.25f, records[2].money, 0.001f);
        assertEquals(4, records[2].count);
    }

    @Test
    public void downloadRowsAreKeptPerSoftId() {
        DownloadDao dao = new DownloadDao(context);
        ContentValues values = new ContentValues();
        values.put("soft_id", "100");
        values.put("filepath", "/sdcard/a.apk");
        values.put("status", 2);
        long id = dao.insert(values);
        assertTrue(id > 0);
        // soft_id is unique, so the repeat insert returns -1 instead of a row id.
        assertEquals(-1, dao.insert(values));

        dao.updateStatus("100", 5);
        dao.updateProgress("100", 40);
        assertEquals(5, dao.getStatus("100"));
        assertEquals(40, dao.getProgress("100"));
        assertEquals(id, dao.getId("100"));
        assertEquals("/sdcard/a.apk", dao.getFilePath("100"));

        dao.delete("100");
        // After delete, the lookups fall back to -1 and null.
        assertEquals(-1, dao.getStatus("100"));
        assertNull(dao.getFilePath("100"));
    }

    @Test
    public void installedPackagesAreReadFromThePackageManager() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.localdata.game";
        shadowOf(context.getPackageManager()).installPackage(game);
        // The cache does not see the new package until refresh(context) rereads the package
        // manager.
        assertFalse(InstalledPackages.getInstance().contains("com.example.localdata.game"));

        InstalledPackages.getInstance().refresh(context);
        assertTrue(InstalledPackages.getInstance().contains("com.example.localdata.game"));
        assertFalse(InstalledPackages.getInstance().contains("com.example.localdata.other"));
    }
}
