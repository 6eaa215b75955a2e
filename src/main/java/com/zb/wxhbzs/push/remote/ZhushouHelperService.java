/*
 * Binder interface for the remote helper: setAccountInfo sends account details and isAccountBound
 * checks a package, each returning the service's boolean answer.
 */
package com.zb.wxhbzs.push.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface ZhushouHelperService extends IInterface
{
    boolean setAccountInfo(int loginType, String account, String uid, String userInfo, String token,
                           String displayName, String iconUrl, boolean toEncode ,boolean isZhushou10) throws RemoteException;

    boolean isAccountBound(String packageName) throws RemoteException;
}
