package com.qihoo360.accounts.base.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the SSO service keeps its files: a directory in the app's private storage, and the marker
 * file whose presence turns the service off.
 */
public class SsoFiles {

    public static void init(Context context) {
        new File(getDataPath(context)).mkdirs();
    }

    /**
     * The directory, with no trailing separator.
     */
    public static String getDataPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/qihoo360_sso";
    }

    public static File getDisableFile(Context context) {
        return new File(getDataPath(context), "sso.disable");
    }
}
