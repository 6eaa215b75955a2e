/*
 * Binder callbacks for HelperServiceManager: on connect they wrap the binder through
 * ZhushouHelperStub.asInterface, store it in the manager's service field and call onBound; on
 * disconnect they clear that field.
 */
package com.zb.wxhbzs.push.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class HelperConnection implements ServiceConnection
{
    final HelperServiceManager manager;

    HelperConnection(HelperServiceManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // The service must be set before onBound, because the queued tasks read it while they are
        // drained.
        manager.service = ZhushouHelperStub.asInterface(service);
        manager.onBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        manager.service = null;
    }
}
