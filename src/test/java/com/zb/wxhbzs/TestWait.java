package com.zb.wxhbzs;

import android.content.Context;

/**
 * Waits for work that the app does on its own threads.
 */
public final class TestWait {

    /**
     * The long a background thread stores in the given preferences, waiting up to 20 s for it.
     */
    public static long prefLong(Context context, String prefs, String key) throws InterruptedException {
        for (int i = 0; i < 200 && !context.getSharedPreferences(prefs, Context.MODE_PRIVATE).contains(key); i++) {
            Thread.sleep(100);
        }
        return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getLong(key, -1);
    }
}
