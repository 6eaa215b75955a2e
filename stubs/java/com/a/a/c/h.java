package com.a.a.c;

/**
 * Stand-in for the HTTP download library's (xUtils 2) ResponseInfo: field a holds the result,
 * the downloaded File.
 */
public class h {
    public final Object a;

    public h(Object result) {
        a = result;
    }
}
