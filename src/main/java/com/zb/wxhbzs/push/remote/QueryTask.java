/*
 * Asks the helper service whether a package is bound and hands the answer to the main thread
 * through ResultDelivery.
 */
package com.zb.wxhbzs.push.remote;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

class QueryTask implements Runnable
{
    final String pkgName;
    final ResultCallback callback;
    final HelperServiceManager manager;

    QueryTask(HelperServiceManager manager, String pkgName, ResultCallback cb)
    {
        this.manager = manager;
        this.pkgName = pkgName;
        this.callback = cb;
    }

    @Override
    public void run()
    {
        // Stays false when service is null or the remote call throws, so callers cannot tell a
        // failure from a false answer.
        AtomicBoolean ret = new AtomicBoolean();
        if (manager.service != null) {
            try
            {
                ret.set(manager.service.isAccountBound(this.pkgName));
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        // A null callback still runs the query but posts nothing.
        if (callback != null) {
            manager.mainHandler.post(new ResultDelivery(this, ret));
        }
    }
}
