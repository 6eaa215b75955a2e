package com.zb.wxhbzs.download;

import android.util.Log;

import com.qihoo.gamead.d.d.g;

public class DebugLog {
    public static void debug(String classname,String msg){
        if( g.a ){
            Log.d( classname, "" + msg );
        }
    }
}
