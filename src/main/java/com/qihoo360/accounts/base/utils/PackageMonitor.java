package com.qihoo360.accounts.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the system's package broadcasts on to a listener: type 3 for a package that was installed
 * or replaced, type 1 for one that was removed. The added and removed halves of a replace are not
 * passed on, only its replaced broadcast.
 */
public class PackageMonitor extends BroadcastReceiver {
    public static final int PACKAGE_REMOVED = 1;
    public static final int PACKAGE_INSTALLED = 3;

    private final PackageEventListener listener;

    public PackageMonitor(PackageEventListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String pkg = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)
                || (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing)) {
            listener.onPackageEvent(PACKAGE_INSTALLED, pkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            listener.onPackageEvent(PACKAGE_REMOVED, pkg);
        }
    }
}
