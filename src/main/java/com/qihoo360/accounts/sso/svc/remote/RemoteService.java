/*
 * Lifecycle wrapper around RemoteBinder. start builds the store, the binder and the package
 * monitor once, unless the disable file exists. stop unregisters the monitor and writes the
 * authorization map to disk. onBind hands out the binder only while the service is enabled and the
 * intent's sdk_version extra is at least 1. Each newly installed package is registered with the
 * auth server through onEvent.
 */
package com.qihoo360.accounts.sso.svc.remote;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.base.utils.PackageEventListener;
import com.qihoo360.accounts.base.utils.PackageMonitor;
import com.qihoo360.accounts.base.utils.SsoFiles;
import com.qihoo360.accounts.sso.svc.store.ServiceStore;

import java.io.File;

/**
 * 用于服务端开启的远程sso相关的服务
 */
public class RemoteService {
    private final PackageEventListener callback = new RemoteCallback(this);
    private final PackageMonitor packageMonitor = new PackageMonitor(callback);
    private RemoteBinder binder;
    private ServiceStore store;
    private final Context context;

    private boolean started;

    public RemoteService(Context context) {
        this.context = context;
    }
    
    /**
     * 包事件回调，type为3时注册该包
     */
    final void onEvent(final int type, final String pkg) {
        // Events only arrive after initService has registered the monitor, and by then binder is
        // set.
        switch (type) {
        case PackageMonitor.PACKAGE_INSTALLED:
            binder.registerPackage(pkg);
            break;
        default:
            break;
        }
    }
    
    private final void initService() {
        SsoFiles.init(context);
        store = new ServiceStore(context);
        binder = new RemoteBinder(context, store);
        packageMonitor.register(context);
    }
    
    private final void stopService() {
        packageMonitor.unregister(context);
        binder.saveBlacklist();
    }

    /**
     * Before start has run, binder is still null, so even a valid intent gets null.
     */
    public IBinder onBind(Intent intent) {
        if (intent == null) { return null;}
        
        File disabled = SsoFiles.getDisableFile(context);
        if (disabled != null && disabled.exists()) {
            return null;
        }

        int sdk_version = intent.getIntExtra("sdk_version", 0);
        if (sdk_version >= 1) {
            return binder;
        }
        
        return null;
    }
    
    /**
     * The started flag makes repeated calls no-ops. A service that is disabled at start never
     * initialises, so stop then does nothing.
     */
    public void start() {
        File disabled = SsoFiles.getDisableFile(context);
        if ((disabled == null || !disabled.exists()) && !started) {
            started = true;
            initService();
        }
    }

    public void stop() {
        if (started) {
            started = false;
            stopService();
        }
    }

}
