/*
 * Client side of the remote helper interface: each call writes the interface token and its
 * arguments into a Parcel, sends a transact with the method's code and waits for the reply,
 * rethrows any remote exception and reads an int reply as the boolean result. The codes and the
 * argument order must match ZhushouHelperStub.onTransact, which reads them back.
 */
package com.zb.wxhbzs.push.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ZhushouHelperProxy implements ZhushouHelperService
{
    private IBinder remote;

    ZhushouHelperProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public boolean setAccountInfo(int loginType, String account, String uid,
                                  String userInfo, String token, String displayName, String iconUrl,
                                  boolean isEncrypted, boolean toShowMore) throws RemoteException
    {
        boolean flag = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.qihoo.appstore.zhushouhelper.IZhushouHelperService");
            _data.writeInt(loginType);
            _data.writeString(account);
            _data.writeString(uid);
            _data.writeString(userInfo);
            _data.writeString(token);
            _data.writeString(displayName);
            _data.writeString(iconUrl);
            // Booleans travel as ints, 1 for true and 0 for false; the stub turns any nonzero
            // value back into true.
            _data.writeInt(((isEncrypted) ? 1 : 0));
            _data.writeInt(((toShowMore) ? 1 : 0));
            // Flags of 0 make this a two-way call that blocks until the reply arrives.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            flag = (_reply.readInt() != 0);
        }
        finally
        {
            // Both parcels are recycled even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return flag;
    }

    @Override
    public boolean isAccountBound(String account) throws RemoteException
    {
        boolean flag = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
            _data.writeInterfaceToken("com.qihoo.appstore.zhushouhelper.IZhushouHelperService");
            _data.writeString(account);
            // Code 2 must stay paired with the stub's isAccountBound case.
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            flag = (_reply.readInt() != 0);
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
        return flag;
    }

    @Override
    public IBinder asBinder()
    {
        return this.remote;
    }
}
