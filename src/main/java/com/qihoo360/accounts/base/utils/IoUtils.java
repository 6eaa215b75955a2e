package com.qihoo360.accounts.base.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Null is allowed; a failing close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
