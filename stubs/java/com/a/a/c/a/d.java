package com.a.a.c.a;

import com.a.a.b.b;
import com.a.a.c.h;

/**
 * Stand-in for the HTTP download library's (xUtils 2) RequestCallBack&lt;File&gt;. All calls
 * come on the main looper: b() start, a(total, current, false) progress, then one of a(h)
 * success, a(b, msg) failure or c() cancelled.
 */
public abstract class d {

    public void b() {
    }

    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void a(h responseInfo);

    public abstract void a(b error, String msg);

    public void c() {
    }
}
