package com.qihoo360.accounts.sso.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.sso.svc.remote.RemoteService;

/**
 * The Android service that other 360 apps bind to for single sign-on; RemoteService does the work.
 */
public class AccountService extends Service {
    private RemoteService remoteService;

    @Override
    public void onCreate() {
        super.onCreate();
        remoteService = new RemoteService(this);
        remoteService.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return remoteService.onBind(intent);
    }

    @Override
    public void onDestroy() {
        remoteService.stop();
        super.onDestroy();
    }
}
