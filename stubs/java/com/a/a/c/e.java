package com.a.a.c;

/**
 * Stand-in for the HTTP download library's (xUtils 2) HttpHandler.State, with the values the
 * app stores in its download table.
 */
public enum e {
    WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

    private final int value;

    e(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
