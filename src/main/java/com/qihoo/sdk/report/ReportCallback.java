package com.qihoo.sdk.report;

/**
 * Told whether an event was stored.
 */
public interface ReportCallback {
    void onResult(boolean saved);
}
