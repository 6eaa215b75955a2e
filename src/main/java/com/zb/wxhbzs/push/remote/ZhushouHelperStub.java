/*
 * Server side and factory for the helper interface. asInterface returns the local object when the
 * binder lives in this process and otherwise wraps it in ZhushouHelperProxy. onTransact unpacks
 * calls sent by that proxy and dispatches them to the abstract setAccountInfo and isAccountBound
 * that a subclass provides.
 */
package com.zb.wxhbzs.push.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ZhushouHelperStub extends Binder implements ZhushouHelperService
{
    public static ZhushouHelperService asInterface(IBinder binder)
    {
        // A null binder gives null, which HelperConnection stores as no service.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.qihoo.appstore.zhushouhelper.IZhushouHelperService");
        if ((queryLocalInterface != null) && ((queryLocalInterface instanceof ZhushouHelperService))) {
            return (ZhushouHelperService) queryLocalInterface;
        }
        return new ZhushouHelperProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.qihoo.appstore.zhushouhelper.IZhushouHelperService");
                return true;
            // setAccountInfo
            case 1:
            {
                data.enforceInterface("com.qihoo.appstore.zhushouhelper.IZhushouHelperService");
                // Java evaluates arguments left to right, so the reads follow the order in which
                // the proxy wrote them; reordering this call would misread every field.
                boolean retVal = setAccountInfo(data.readInt(), data.readString(), data.readString(),
                        data.readString(), data.readString(), data.readString(), data.readString(),
                        data.readInt() != 0, data.readInt()!=0);
                // The proxy calls readException before readInt, so the no-exception marker must
                // come before the result.
                reply.writeNoException();
                reply.writeInt(retVal ? 1 : 0);
                return true;
            }
            // isAccountBound
            case 2:
            {
                data.enforceInterface("com.qihoo.appstore.zhushouhelper.IZhushouHelperService");
                boolean retVal = isAccountBound(data.readString());
                reply.writeNoException();
                reply.writeInt(retVal ? 1 : 0);
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
