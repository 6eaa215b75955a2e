package com.net.http;

import com.a.a.c.a.d;
import com.a.a.c.c;

/**
 * Stand-in for the HTTP download library's (xUtils 2, not served as a jar) HttpUtils, the client
 * that the app calls: starts a download of a URL to a file on its own thread.
 */
public class HttpDownloader {

    /**
     * Downloads url to target; autoResume continues a partial file with a Range request.
     * autoRename (renaming to the server's file name) is not offered: the app passes false.
     */
    public c a(String url, String target, boolean autoResume, boolean autoRename, d callback) {
        c handler = new c(url, target, autoResume, callback);
        Thread thread = new Thread(handler, "download");
        thread.setDaemon(true);
        thread.start();
        return handler;
    }
}
