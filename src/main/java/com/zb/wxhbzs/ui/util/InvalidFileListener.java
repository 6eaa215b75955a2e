package com.zb.wxhbzs.ui.util;

/**
 * Told when a downloaded file is not an installable APK.
 */
public interface InvalidFileListener {

    void onFileInvalid(String path);
}
