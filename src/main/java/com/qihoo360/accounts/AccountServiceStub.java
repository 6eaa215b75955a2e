/*
 * Decodes incoming Binder transactions for the account service and hands each to one abstract
 * method that a subclass implements. Each call reads its arguments in a fixed order, ending with a
 * strong binder for an AccountCallback. The exception header is written before any return value.
 * The codes run consecutively from FIRST_CALL_TRANSACTION, so one range check separates this
 * service's calls from all other codes.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The SSO service's side of its Binder interface, in the AIDL Stub shape: client apps write the
 * descriptor, then the arguments in the order of each method, and read a reply that starts with
 * the exception header (Parcel.readException).
 */
public abstract class AccountServiceStub extends Binder {
    public static final String DESCRIPTOR = "com.qihoo360.accounts.IAccountService";

    /**
     * The codes and their order are part of the wire format. Clients must use the same numbers,
     * and renumbering breaks existing clients.
     */
    public static final int TRANSACTION_getUserData = FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_addAccount = FIRST_CALL_TRANSACTION + 1;
    public static final int TRANSACTION_setUserData = FIRST_CALL_TRANSACTION + 2;
    public static final int TRANSACTION_authClient = FIRST_CALL_TRANSACTION + 3;
    public static final int TRANSACTION_removeUserData = FIRST_CALL_TRANSACTION + 4;
    public static final int TRANSACTION_removeAccountBinding = FIRST_CALL_TRANSACTION + 5;
    public static final int TRANSACTION_getAccounts = FIRST_CALL_TRANSACTION + 6;
    /**
     * Must stay the highest code, because onTransact's range check and the switch's default branch
     * both rely on it.
     */
    public static final int TRANSACTION_clearAccount = FIRST_CALL_TRANSACTION + 7;

    /**
     * Each method receives the callback decoded from the last argument. It is null when the client
     * passed no binder.
     */
    public abstract String getUserData(QihooAccount account, String key, String pkg, AccountCallback callback);

    public abstract void addAccount(Bundle options, String listenerPkg, AccountCallback callback);

    public abstract void setUserData(QihooAccount account, String key, String value, String pkg,
            AccountCallback callback);

    /**
     * authClient alone may throw RemoteException, which onTransact passes on to Binder.
     */
    public abstract void authClient(String pkg, AccountCallback callback) throws RemoteException;

    public abstract boolean removeUserData(QihooAccount account, String pkg, AccountCallback callback);

    public abstract boolean removeAccountBinding(QihooAccount account, String pkg, AccountCallback callback);

    public abstract QihooAccount[] getAccounts(String pkg, AccountCallback callback);

    public abstract void clearAccount(QihooAccount account, String pkg, AccountCallback callback);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside the range go to Binder's default handling. Inside it, the switch's default
        // branch handles clearAccount.
        if (code < TRANSACTION_getUserData || code > TRANSACTION_clearAccount) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the client wrote a different descriptor first, before any
        // argument is read.
        data.enforceInterface(DESCRIPTOR);
        // A nullable Parcelable comes as a 0/1 marker followed by its fields.
        switch (code) {
        case TRANSACTION_getUserData: {
            // Reads the account's 0/1 marker and fields, then key and pkg, in the order the client
            // wrote them.
            QihooAccount account = readAccount(data);
            String key = data.readString();
            String pkg = data.readString();
            // The callback binder is always the last argument, so it is read after all the others.
            String result = getUserData(account, key, pkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            // The exception header comes before the result, because the client reads it first with
            // readException.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }
        case TRANSACTION_addAccount: {
            // The same marker scheme as readAccount, here for a Bundle.
            Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            String listenerPkg = data.readString();
            addAccount(options, listenerPkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_setUserData: {
            QihooAccount account = readAccount(data);
            String key = data.readString();
            String value = data.readString();
            String pkg = data.readString();
            setUserData(account, key, value, pkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_authClient: {
            String pkg = data.readString();
            authClient(pkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_removeUserData: {
            QihooAccount account = readAccount(data);
            String pkg = data.readString();
            boolean result = removeUserData(account, pkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // A boolean travels as an int: 1 for true, 0 for false.
            reply.writeInt(result ? 1 : 0);
            return true;
        }
        case TRANSACTION_removeAccountBinding: {
            QihooAccount account = readAccount(data);
            String pkg = data.readString();
            boolean result = removeAccountBinding(account, pkg,
                    AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
        case TRANSACTION_getAccounts: {
            String pkg = data.readString();
            QihooAccount[] result = getAccounts(pkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // writeTypedArray writes the length first, -1 for a null array, then each element with
            // its own 0/1 marker. PARCELABLE_WRITE_RETURN_VALUE tells the elements they are a
            // return value.
            reply.writeTypedArray(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return true;
        }
        // Only TRANSACTION_clearAccount reaches this branch: the range check admits eight codes,
        // and the other seven have their own cases.
        default: {
            QihooAccount account = readAccount(data);
            String pkg = data.readString();
            clearAccount(account, pkg, AccountCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }
        }
    }

    private static QihooAccount readAccount(Parcel data) {
        // A 0 marker means the client passed a null account. Otherwise QihooAccount's six strings
        // follow.
        return data.readInt() != 0 ? QihooAccount.CREATOR.createFromParcel(data) : null;
    }
}
