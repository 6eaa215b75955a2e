package com.qihoo.sdk.report;

/**
 * Keys of the A/B strategy values in the report settings.
 */
public enum ConfigKey {
    A, B
}
