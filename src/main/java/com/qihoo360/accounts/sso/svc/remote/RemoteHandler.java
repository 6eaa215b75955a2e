/*
 * Runs registerPackage for message 1, with the package name in obj, on this handler's thread;
 * every other message is ignored.
 */
package com.qihoo360.accounts.sso.svc.remote;

import android.os.Handler;
import android.os.Message;

class RemoteHandler extends Handler {
    final RemoteBinder binder;

    RemoteHandler(RemoteBinder remoteBinder) {
        // The no-argument Handler constructor binds to the current thread's Looper and fails if
        // that thread has none.
        super();
        binder = remoteBinder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            binder.registerPackage((String) msg.obj);
            break;
        default:
            break;
        }
    }
    
}
