package com.qihoo.sdk.report.common;

/**
 * Names of the time stamps kept by TimeGate.
 */
public enum ReportTimeKey {
    ControlUpdateTime
}
