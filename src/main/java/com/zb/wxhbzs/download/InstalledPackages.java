/*
 * Keeps a process-wide set of package names, reached through one eagerly created instance, that
 * callers query with contains. refresh asks PackageManager for the installed applications and adds
 * their names, while add and remove change the set one name at a time. Every public method except
 * getInstance is synchronized on the instance.
 */
package com.zb.wxhbzs.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InstalledPackages {
    private volatile Set installedPackages;
    private static InstalledPackages instance = new InstalledPackages();

    private InstalledPackages() {
        installedPackages = new HashSet();
    }

    public static InstalledPackages getInstance() {
        return instance;
    }

    private static final List loadInstalledPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installedPackages = packageManager
            .getInstalledApplications(PackageManager.GET_META_DATA);
        List installedPackageNames = new ArrayList();
        for (ApplicationInfo packageInfo : installedPackages) {
            installedPackageNames.add(packageInfo.packageName);
        }
        return installedPackageNames;
    }

    /**
     * Only adds names, so a package removed since the last refresh stays in the set until remove
     * is called for it.
     */
    public synchronized void refresh(Context context) {
        List installedPackageNames = loadInstalledPackages(context);
        addAll(installedPackageNames);
    }

    public synchronized void add(String packageName) {
        installedPackages.add(packageName);
    }

    public synchronized void addAll(List packageNames) {
        installedPackages.addAll(packageNames);
    }

    /**
     * Null gives false at once; otherwise true only when the name was present and has been
     * removed.
     */
    public synchronized boolean remove(String packageName) {
        if (packageName == null)
            return false;
        if (installedPackages.contains(packageName)) {
            return installedPackages.remove(packageName);
        }
        return false;
    }

    public synchronized boolean contains(String packageName) {
        return installedPackages.contains(packageName);
    }

}
