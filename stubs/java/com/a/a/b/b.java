package com.a.a.b;

/**
 * Stand-in for the HTTP download library's (xUtils 2, not served as a jar) HttpException: a
 * failed download with its HTTP status code, or 0 when no answer came.
 */
public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The HTTP status code, 0 when the request failed before an answer. */
    public int a() {
        return code;
    }
}
