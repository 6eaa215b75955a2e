package com.qihoo360.accounts.base.utils;

/**
 * Told of each package that is installed, replaced or removed (types in PackageMonitor).
 */
public interface PackageEventListener {
    void onPackageEvent(int type, String pkg);
}
