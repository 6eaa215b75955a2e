/*
 * Writes a debug-level log line only while the AdConfig.debugLog flag is set.
 */
package com.zb.wxhbzs.download;

import android.util.Log;

import com.qihoo.gamead.config.AdConfig;

public class DebugLog {
    public static void debug(String classname,String msg){
        if( AdConfig.debugLog ){
            Log.d( classname, "" + msg );
        }
    }
}
