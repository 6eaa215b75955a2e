package com.zb.wxhbzs.push.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the manager's service field in step with the binding. It is set on connect and cleared on
 * disconnect, so runOrQueue sees no service after a disconnect.
 */
class HelperConnection implements ServiceConnection
{
    final HelperServiceManager outter;

    HelperConnection(HelperServiceManager paramPluginServiceWrapper)
    {
        this.outter = paramPluginServiceWrapper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        outter.service = ZhushouHelperStub.asInterface(service);
        outter.onBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        outter.service = null;
    }
}
