/*
 * Defines the two results a cross-process account call can deliver and carries them over Binder:
 * success with a Bundle, or an error with two codes and a message. Stub receives transactions 1
 * and 2 and unpacks them into the implementer's methods. Proxy packs the same arguments in the
 * same order on the calling side. Both sides must agree on the transaction numbers and the field
 * order, or the receiver reads wrong values.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback a client app hands to the SSO service's calls, in the AIDL shape: the client
 * implements Stub, the service calls it through Proxy.
 */
public interface AccountCallback extends IInterface {
    String DESCRIPTOR = "com.qihoo360.accounts.AccountCallback";

    void onSuccess(Bundle result) throws RemoteException;

    void onError(int code, int localCode, String msg) throws RemoteException;

    /**
     * Base for a callback that lives in this process: subclass it and implement onSuccess and
     * onError.
     */
    abstract class Stub extends Binder implements AccountCallback {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; a same-process callback is used directly.
         */
        public static AccountCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AccountCallback) {
                return (AccountCallback) local;
            }
            // A remote binder is wrapped, so each call becomes a transaction.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                // Answers the interface query that Binder uses to learn the descriptor.
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                // enforceInterface checks that the caller wrote this descriptor first, and throws
                // SecurityException if it did not.
                data.enforceInterface(DESCRIPTOR);
                // The int marker mirrors Proxy.onSuccess: 0 means a null Bundle, and any other
                // value means the Bundle follows.
                onSuccess(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order they were written: code, localCode, then msg.
                onError(data.readInt(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    class Proxy implements AccountCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onSuccess(Bundle result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (result != null) {
                    // Marker 1 tells Stub that a Bundle follows.
                    data.writeInt(1);
                    result.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // Flags 0 makes the call synchronous: it waits until the receiver has finished.
                remote.transact(1, data, reply, 0);
                // Rethrows on this side any exception the receiver wrote into the reply.
                reply.readException();
            } finally {
                // The finally block returns both parcels to the pool even when transact throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onError(int code, int localCode, String msg) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(code);
                data.writeInt(localCode);
                data.writeString(msg);
                remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
