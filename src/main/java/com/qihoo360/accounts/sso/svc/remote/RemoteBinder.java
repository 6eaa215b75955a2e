/*
 * Server side of the account binder. Each account operation first checks that the service is not
 * disabled, then that the caller may act for the package it names, and only then forwards to the
 * ServiceStore. Permissions come from an in-memory map of ClientAuthEntry per package name. The
 * map is loaded from a JSON file at construction and rewritten after server replies and on service
 * stop. authClient fills the map by verifying the caller's signature asset and then posts a
 * message so registerPackage fetches fresh permissions from the auth server. Calls from this same
 * process skip every package check.
 */
package com.qihoo360.accounts.sso.svc.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.AccountServiceStub;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.auth.ClientAuthCallback;
import com.qihoo360.accounts.api.auth.ClientAuthRequester;
import com.qihoo360.accounts.api.auth.model.AuthInfo;
import com.qihoo360.accounts.api.auth.model.client.ClientAuthItem;
import com.qihoo360.accounts.base.utils.IoUtils;
import com.qihoo360.accounts.base.utils.PackageUtils;
import com.qihoo360.accounts.base.utils.SignatureUtils;
import com.qihoo360.accounts.base.utils.SsoFiles;
import com.qihoo360.accounts.base.utils.StringUtils;
import com.qihoo360.accounts.sso.client.ClientAuthEntry;
import com.qihoo360.accounts.sso.client.PackageVerifier;
import com.qihoo360.accounts.sso.svc.SsoConfig;
import com.qihoo360.accounts.sso.svc.store.ServiceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程SSO服务端Binder
 */
class RemoteBinder extends AccountServiceStub {
    /**
     * Created before the constructor body runs and bound to the constructing thread's Looper, so
     * the binder must be built on a thread that has one.
     */
    private final Handler handler = new RemoteHandler(this);
    private final File blacklistFile;
    /**
     * Keys are package names and values are ClientAuthEntry. Binder calls arrive on several
     * threads, so the map is wrapped in a synchronized map; iteration must still hold its lock, as
     * writeBlacklist does.
     */
    final Map blacklist;
    final Context context;
    ServiceStore store;
    private final PackageManager packageManager;

    RemoteBinder(Context context2, ServiceStore store2) {
        context = context2;
        store = store2;
        packageManager = context.getPackageManager();

        // binder calls come on several threads at once
        blacklist = Collections.synchronizedMap(loadBlacklist(context));
        // When this file exists, ensureEnabled rejects every account operation.
        blacklistFile = SsoFiles.getDisableFile(context);
    }

    /**
     * A missing file gives an empty map. The file is read in one go, using available() as its
     * size. An IO or JSON error stops loading silently and keeps the entries parsed before it.
     */
    private final HashMap loadBlacklist(Context context) {
        HashMap blacklists = new HashMap();
        File file = new File(SsoFiles.getDataPath(context) + "/qihoo360_accounts_client_blacklist.dat");

        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);

                byte[] buf = new byte[fis.available()];
                fis.read(buf);
                String data = new String(buf);

                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    BlacklistEntry e = BlacklistEntry.fromJson(json);
                    ClientAuthEntry entry = new ClientAuthEntry(e.id, e.flag, e.values, e.body);
                    blacklists.put(e.pkg, entry);
                }
            } catch (IOException e) {
            } catch (JSONException e) {
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }

        return blacklists;
    }

    /**
     * Copies the entries while holding the map's lock so that concurrent puts cannot break the
     * iteration, then serialises and writes outside the lock. The file is truncated and
     * overwritten whole, using the platform charset that loadBlacklist also reads with; write
     * errors are dropped.
     */
    final void writeBlacklist(Context context, Map data) {
        FileOutputStream fos = null;
        List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();

        synchronized (data) {
            Iterator it = data.keySet().iterator();
            while (it.hasNext()) {
                String pkg = (String) it.next();
                ClientAuthEntry entry = (ClientAuthEntry) data.get(pkg);
                BlacklistEntry e = new BlacklistEntry();
                e.pkg = pkg;
                e.id = entry.getId();
                e.flag = entry.getFlag();
                e.values = entry.getValues();
                e.body = entry.getBody();

                entries.add(e);
            }
        }

        JSONArray array = new JSONArray();
        for (BlacklistEntry e : entries) {
            array.put(e.toJson());
        }

        File file = new File(SsoFiles.getDataPath(context) + "/qihoo360_accounts_client_blacklist.dat");
        try {
            fos = new FileOutputStream(file);
            fos.write(array.toString().getBytes());
            fos.flush();
        } catch (IOException e) {
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * A RemoteException from a dead client is ignored so the caller still reaches the
     * SecurityException that follows.
     */
    private final void sendError(AccountCallback cb, int code, int error_local, String msg) {
        try {
            cb.onError(code, error_local, msg);
        } catch (RemoteException e) {
        }
    }

    /**
     * Action bit 4 marks a read and bit 8 a write. For a caller other than this service's own
     * package, the checks run in a fixed order, and each failure reports a code to the callback
     * before throwing: 20008 for a package name that is not the caller's, 20007 for no entry,
     * 20008 for an invalid client, 20009 for no client permission, then 20010 or 20011. For
     * example, a client with client permission but no write permission calling setUserData gets
     * 20011.
     */
    private final void checkAccess(String pkg, int uid, int action, AccountCallback cb) {
        if (Process.myUid() == uid) {
            // 本进程访问直接放行
            return;
        }

        // 仅允许传递当前调用进程包名
        if (!isCallingPackage(pkg)) {
            if (cb != null) {
                sendError(cb, 10002, 20008, null);
            }

            throw new SecurityException("Invalid package");
        }

        ClientAuthEntry entry = null;
        // The service's own package passes without needing an entry in the map.
        if (!context.getPackageName().equals(pkg)) {
            entry = (ClientAuthEntry) blacklist.get(pkg);
            if (entry == null) {
                if (cb != null) {
                    sendError(cb, 10002, 20007, null);
                }

                throw new SecurityException("Need auth client");
            } else {
                if (entry.isInvalidClient()) {
                    if (cb != null) {
                        sendError(cb, 10002, 20008, null);
                    }

                    throw new SecurityException("Permission Deny: Invalid client app");
                }

                if (!entry.hasClientPermission()) {
                    if (cb != null) {
                        sendError(cb, 10002, 20009, null);
                    }

                    throw new SecurityException("Permission Deny: Need client permission");
                }

                if ((action & 4) != 0 && !entry.hasReadPermission()) {
                    if (cb != null) {
                        sendError(cb, 10002, 20010, null);
                    }

                    throw new SecurityException("Permission Deny: Need read permission");
                }

                if ((action & 8) != 0 && !entry.hasWritePermission()) {
                    if (cb != null) {
                        sendError(cb, 10002, 20011, null);
                    }

                    throw new SecurityException("Permission Deny: Need write permission");
                }
            }
        }
    }

    /**
     * Compares the name, ignoring case, with every package that shares the binder caller's uid; a
     * null or empty name always fails.
     */
    private final boolean isCallingPackage(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            int uid = Binder.getCallingUid();
            String[] packages = packageManager.getPackagesForUid(uid);

            if (packages != null && packages.length > 0) {
                for (int i = 0; i < packages.length; i++) {
                    if (pkg.equalsIgnoreCase(packages[i])) { return true; }
                }
            }
        }

        return false;
    }

    private final void ensureEnabled() {
        if (blacklistFile != null && blacklistFile.exists()) {
            throw new IllegalStateException("disabled service do nothing");
        }
    }

    /**
     * Does nothing for an empty name and throws when any credential is missing. A package without
     * signatures gets the default entry in memory only, with no request and no file write. The
     * request id is the package name's hash, which AuthKeyCallback compares with the reply.
     * versionCode stays unset if the package cannot be found.
     */
    final void registerPackage(String pkg) {
        if (StringUtils.isEmpty(pkg)) {
            return;
        }

        String key = SsoConfig.getAuthKey();
        String secret = SsoConfig.getAuthSecret();
        String salt = SsoConfig.getAuthSalt();

        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(secret) || StringUtils.isEmpty(salt)) { throw new IllegalArgumentException("Empty auth keys"); }

        AuthInfo authInfo = new AuthInfo(key, secret, salt);
        List<ClientAuthItem> list = new ArrayList<ClientAuthItem>();
        ClientAuthItem ad = new ClientAuthItem();

        String[] abi_keys = SignatureUtils.getSignatures(context, pkg);
        if (abi_keys == null || abi_keys.length <= 0) {
            ClientAuthEntry ae = ClientAuthEntry.createDefault(pkg);
            blacklist.put(pkg, ae);
            return;
        }

        ad.signature = abi_keys[0];
        ad.id = pkg.hashCode();
        ad.packageName = pkg;

        try {
            PackageInfo pi = PackageUtils.getPackageInfo(context.getPackageManager(), pkg, 0);
            ad.versionCode = Integer.toString(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        list.add(ad);

        ClientAuthCallback cb = new AuthKeyCallback(this, ad);
        ClientAuthRequester client = new ClientAuthRequester(context, authInfo, cb);
        // The request is asynchronous; its outcome reaches the map through AuthKeyCallback.
        client.request(ClientAuthItem.encode(list));
    }

    @Override
    public String getUserData(QihooAccount act, String key, String pkg, AccountCallback callback) {
        ensureEnabled();

        checkAccess(pkg, Binder.getCallingUid(), 4, callback);

        // With a callback, an empty key is reported as 20015 and null is returned; without one, it
        // throws instead.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                sendError(callback, 10002, 20015, null);
                return null;
            } else {
                throw new IllegalArgumentException("[getUserData] key is empty");
            }
        }

        return this.store.getUserData(act, key);
    }

    public final void saveBlacklist() {
        writeBlacklist(context, blacklist);
    }

    @Override
    public void addAccount(Bundle options, String listenerPkg, AccountCallback callback) {
        throw new RuntimeException("The interface:addAccount without implementation, not available!");
    }

    @Override
    public void setUserData(QihooAccount act, String key, String value, String pkg, AccountCallback callback) {
        ensureEnabled();
        checkAccess(pkg, Binder.getCallingUid(), 8, callback);

        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                sendError(callback, 10002, 20015, null);
                return;
            } else {
                throw new IllegalArgumentException("key is null!");
            }
        }

        // Values longer than 128 characters are rejected, with code 20018 when there is a callback
        // and silently when there is not.
        if (value != null && value.length() > 128) {
            if (callback != null) {
                sendError(callback, 10002, 20018, null);
            }
            return;
        }

        this.store.setUserData(act, key, value);
    }

    @Override
    public void authClient(String pkg, AccountCallback callback) throws RemoteException {
        int uid = Binder.getCallingUid();
        if (Process.myUid() == uid) {
            // 本进程访问直接放行
            if (callback != null) {
                callback.onSuccess(null);
            }

            return;
        }

        if (!isCallingPackage(pkg)) {
            if (callback != null) {
                callback.onError(10002, 20008, null);
            }
            return;
        }

        if (!context.getPackageName().equals(pkg)) {
            PackageVerifier pv = new PackageVerifier(pkg);
            // A failed verification stores the default entry in memory only and reports 20008 with
            // detail 20019.
            if (!pv.verifySignature(context)) {
                ClientAuthEntry e = ClientAuthEntry.createDefault(pkg);
                blacklist.put(pkg, e);
                if (callback != null) {
                    callback.onError(10002, 20008, Integer
                            .toString(20019));
                }

                return;
            }

            if (!pv.getEntry().hasClientPermission()) {
                ClientAuthEntry e = ClientAuthEntry.createDefault(pkg);
                blacklist.put(pkg, e);
                if (callback != null) {
                    callback.onError(10002, 20008, Integer
                            .toString(20020));
                }

                return;
            }

            // An entry already in the map that lacks client permission takes precedence and the
            // call fails with 20021; otherwise the asset's entry replaces it. In both cases a
            // server refresh is queued next.
            ClientAuthEntry entry = (ClientAuthEntry) blacklist.get(pkg);
            if (entry != null && !entry.hasClientPermission()) {
                if (callback != null) {
                    callback.onError(10002, 20008, Integer
                            .toString(20021));
                }
            } else {
                blacklist.put(pkg, pv.getEntry());
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            // 异步刷新该包的授权信息
            handler.obtainMessage(1, pkg).sendToTarget();
        } else if (callback != null) {
            // The service's own package succeeds without any signature check.
            callback.onSuccess(null);
        }
    }

    @Override
    public boolean removeUserData(QihooAccount as, String pkg, AccountCallback callback) {
        ensureEnabled();
        checkAccess(pkg, Binder.getCallingUid(), 8, callback);

        return this.store.removeUserData(as, pkg);
    }

    @Override
    public boolean removeAccountBinding(QihooAccount as, String pkg, AccountCallback callback) {
        ensureEnabled();
        checkAccess(pkg, Binder.getCallingUid(), 8, callback);

        return this.store.removeAccountBinding(as, pkg);
    }

    @Override
    public QihooAccount[] getAccounts(String pkg, AccountCallback callback) {
        ensureEnabled();
        checkAccess(pkg, Binder.getCallingUid(), 4, callback);

        return this.store.getAccounts(pkg);
    }

    @Override
    public void clearAccount(QihooAccount act, String pkg, AccountCallback callback) {
        ensureEnabled();
        checkAccess(pkg, Binder.getCallingUid(), 8, callback);

        this.store.clearAccount(act);
    }
}
