/*
 * Builds paths on external storage: a fixed path constant for head files, and a subdirectory under
 * a dot-named root folder that is created when missing and returned as an absolute path.
 */
package com.zb.wxhbzs.ui.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储目录工具类
 */
public class StorageDirs {
    public static final String headDir = Environment
            .getExternalStorageDirectory().getPath() + "/lightqhsociaty/head/";

    private static String rootDirName = ".wxhbw";

    // 获取外部存储下的子目录，不存在时创建
    public static String getExternalDir(String dirName, Context ctx) {
        String appendPath = String.format("%s/%s/%s",
                Environment.getExternalStorageDirectory(), rootDirName, dirName);
        File file = new File(appendPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

}
