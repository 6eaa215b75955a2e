package com.zb.wxhbzs.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps InstalledPackages up to date with the apps installed and removed while the app runs.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            InstalledPackages.getInstance().add(packageName);
        } else {
            InstalledPackages.getInstance().remove(packageName);
        }
    }
}
