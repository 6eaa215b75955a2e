/*
 * Drives the SSO account service through its raw binder the way a separate client app would, under
 * Robolectric. Before each test a new service is created with the test's public key set in
 * RsaUtils. Tests install fake client packages whose APK carries a signed permission file, switch
 * the calling uid with ShadowBinder, and send Parcels through call(). Results come back two ways:
 * the reply Parcel, whose exception header call() rethrows, and the results list that the callback
 * fills. Work the service posts to the main looper runs only when idle() is called, so assertions
 * before and after idle() see different states.
 */
package com.qihoo360.accounts.sso.svc;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.qihoo360.accounts.AccountCallback;
import com.qihoo360.accounts.AccountServiceStub;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.base.utils.RsaUtils;
import com.qihoo360.accounts.base.utils.SsoFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test plays the client apps: it installs them with their certificate and signed
 * qihoo360account.sig asset, binds with sdk_version 1 and calls the binder through Parcels.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    // Listed in stubs/data/sso/clients.json (the stand-in server's records) with values 13.
    static final String CLIENT = "com.example.ssoclient";
    /**
     * install() both sets this as each package's signature and appends it to the text it signs,
     * which keeps the two in step.
     */
    static final String CERT = "3082abcd01";
    /**
     * Passing this to ShadowBinder.setCallingUid makes binder calls appear to come from the client
     * package.
     */
    static final int CLIENT_UID = 10123;

    /**
     * One RSA pair for the whole class: the private half signs the permission files in install(),
     * and the public half goes to the service as RsaUtils.PUBLIC_KEY.
     */
    static KeyPair serverKey;
    static String serverPublicKey;

    final Application app = RuntimeEnvironment.getApplication();
    final QihooAccount account = new QihooAccount("alice", "1001", "Q1", "T1", "Alice", "http://a/1.png");
    /**
     * The callback fills this in call order, and the helpers clear it before the call they
     * inspect.
     */
    final List<String> results = new ArrayList<String>();
    /**
     * Passed as the last argument of every binder call. It records onSuccess as "ok" and onError
     * as code/localCode/msg, so a null message prints as null, e.g. "10002/20008/null".
     */
    final AccountCallback.Stub callback = new AccountCallback.Stub() {
        @Override
        public void onSuccess(Bundle result) {
            results.add("ok");
        }

        @Override
        public void onError(int code, int localCode, String msg) {
            results.add(code + "/" + localCode + "/" + msg);
        }
    };
    /**
     * Tests destroy this controller to exercise saving on stop, then restart the service with
     * startService().
     */
    ServiceController<AccountService> service;
    /**
     * call() transacts on this binder, and it is replaced whenever the service restarts.
     */
    IBinder binder;

    /**
     * Key generation is slow, so it runs once per class. The public key is its X.509 encoding in
     * Base64 with no line breaks.
     */
    @BeforeClass
    public static void keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        serverKey = generator.generateKeyPair();
        serverPublicKey = Base64.encodeToString(serverKey.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * The key is set before the service is created, so the service sees it from its first call.
     */
    @Before
    public void bind() {
        RsaUtils.PUBLIC_KEY = serverPublicKey;
        binder = startService();
    }

    /**
     * RsaUtils.PUBLIC_KEY is static, so it is cleared after each test rather than left for the
     * next one.
     */
    @After
    public void unsetKey() {
        RsaUtils.PUBLIC_KEY = "";
    }

    /**
     * Returns null when onBind refuses, which the disabled-service test relies on.
     */
    IBinder startService() {
        service = Robolectric.buildService(AccountService.class).create();
        return service.get().onBind(bindIntent(1));
    }

    static Intent bindIntent(int sdkVersion) {
        return new Intent("com.qihoo360.accounts.action.SSO_SERVICE").putExtra("sdk_version", sdkVersion);
    }

    /** Installs a client app whose signature file grants `values`, signed with `key`. */
    void install(String pkg, int uid, int values, KeyPair key) throws Exception {
        // The permission file is big-endian DataOutputStream data: ints 7 and 0, the values int,
        // the UTF suffix, then the signature length and bytes.
        ByteArrayOutputStream sig = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(sig);
        out.writeInt(7);
        out.writeInt(0);
        out.writeInt(values);
        out.writeUTF("sfx");
        java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
        signer.initSign(key.getPrivate());
        // The signed text is those fields as decimal text followed by the certificate: with values
        // 13 it is "7013sfx3082abcd01".
        signer.update(("70" + values + "sfx" + CERT).getBytes("UTF-8"));
        byte[] signature = signer.sign();
        out.writeInt(signature.length);
        out.write(signature);

        // The file goes into a temporary zip under the assets path, and the package's sourceDir
        // fields below point at that zip.
        File apk = File.createTempFile(pkg, ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/qihoo360account.sig"));
        zip.write(sig.toByteArray());
        zip.close();

        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(CERT)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        // Registering the package and mapping the uid to it lets a uid lookup find this package
        // and its certificate.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    /** One binder call as a client app makes it: token, arguments, then the reply's exception header. */
    Parcel call(int code, Object... args) throws Exception {
        // Arguments are written in the order the stub reads them: the interface token, then each
        // argument, with a QihooAccount preceded by the int 1 that marks a non-null parcelable,
        // and the callback binder always last.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(AccountServiceStub.DESCRIPTOR);
        for (Object arg : args) {
            if (arg instanceof QihooAccount) {
                data.writeInt(1);
                ((QihooAccount) arg).writeToParcel(data, 0);
            } else {
                data.writeString((String) arg);
            }
        }
        data.writeStrongBinder(callback);
        // The local stub's onTransact runs inside transact, so the callback has already fired.
        // readException then rethrows any exception the service wrote, such as SecurityException,
        // and leaves the reply at the return value.
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    /**
     * get(0) throws if the call produced no callback.
     */
    String authClient(String pkg) throws Exception {
        results.clear();
        call(AccountServiceStub.TRANSACTION_authClient, pkg);
        return results.get(0);
    }

    /**
     * Returns an empty array, not an exception, for a client that passes the checks but has no
     * shared accounts.
     */
    QihooAccount[] accounts(String pkg) throws Exception {
        return call(AccountServiceStub.TRANSACTION_getAccounts, pkg).createTypedArray(QihooAccount.CREATOR);
    }

    /**
     * Returns the callback message sent before the throw, or null when there was none.
     */
    String lastError(Class<? extends Exception> type, final int code, final Object... args) {
        results.clear();
        assertThrows(type, () -> call(code, args));
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * Files.readAllBytes throws if the service has not written the file yet.
     */
    String blacklistFile() throws Exception {
        File file = new File(SsoFiles.getDataPath(app), "qihoo360_accounts_client_blacklist.dat");
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Any sdk_version of 1 or more gets the same binder instance, while a missing extra or a null
     * intent gets null.
     */
    @Test
    public void bindHandsOutTheBinderOnlyForSdkVersionOneOrMore() {
        assertTrue(binder instanceof AccountServiceStub);
        assertSame(binder, service.get().onBind(bindIntent(2)));
        assertNull(service.get().onBind(bindIntent(0)));
        assertNull(service.get().onBind(new Intent("com.qihoo360.accounts.action.SSO_SERVICE")));
        assertNull(service.get().onBind(null));
    }

    /**
     * Under the default calling uid the app's own package authenticates. Once the uid is the
     * client's, a package name that uid does not own is refused and the real name passes.
     */
    @Test
    public void authClientVerifiesTheSignatureFileAndRefreshesFromTheServer() throws Exception {
        install(CLIENT, CLIENT_UID, 13, serverKey);
        assertEquals("ok", authClient(app.getPackageName()));

        ShadowBinder.setCallingUid(CLIENT_UID);
        assertEquals("10002/20008/null", authClient("com.example.someoneelse"));
        assertEquals("ok", authClient(CLIENT));
        // Authentication alone lets getAccounts answer before the refresh has run.
        assertEquals(0, accounts(CLIENT).length);

        // the posted refresh asks the server, whose answer is stored and written to disk
        idle();
        String saved = blacklistFile();
        // The saved entry carries the package and the values from its signature file, 13 here.
        assertTrue(saved, saved.contains("\"pkg\":\"" + CLIENT + "\"") && saved.contains("\"values\":13"));
        assertEquals(0, accounts(CLIENT).length);
    }

    /**
     * Each package has its own uid so the calling uid picks which one is asking; the second is
     * signed with values 12.
     */
    @Test
    public void authClientFailuresGiveTheirCodes() throws Exception {
        install(CLIENT, CLIENT_UID, 13, serverKey);
        install("com.example.noclient", 10124, 12, serverKey);
        install("com.example.unknown", 10125, 13, serverKey);

        // with no key set, no signature file verifies
        RsaUtils.PUBLIC_KEY = "";
        ShadowBinder.setCallingUid(CLIENT_UID);
        assertEquals("10002/20008/20019", authClient(CLIENT));
        // the denial stored for the failed check outranks the file once it verifies
        RsaUtils.PUBLIC_KEY = serverPublicKey;
        assertEquals("10002/20008/20021", authClient(CLIENT));

        ShadowBinder.setCallingUid(10124);
        // Values 12 gives a local code different from both signature-check codes above.
        assertEquals("10002/20008/20020", authClient("com.example.noclient"));

        // a verified client that the server does not know is turned invalid by the refresh
        ShadowBinder.setCallingUid(10125);
        assertEquals("ok", authClient("com.example.unknown"));
        idle();
        // The callback reports the error before the SecurityException comes back through the
        // reply.
        assertEquals("10002/20008/null",
                lastError(SecurityException.class, AccountServiceStub.TRANSACTION_getAccounts, "com.example.unknown"));
    }

    @Test
    public void sharedAccountsAndUserDataFollowTheClientsPermissions() throws Exception {
        install(CLIENT, CLIENT_UID, 13, serverKey);
        install("com.example.reader", 10126, 5, serverKey);
        ShadowBinder.setCallingUid(CLIENT_UID);
        // Before authClient the client has no entry, so getAccounts is refused.
        assertEquals("10002/20007/null",
                lastError(SecurityException.class, AccountServiceStub.TRANSACTION_getAccounts, CLIENT));
        authClient(CLIENT);

        // None of these three calls throws. Each leaves one callback result, compared in order
        // below: the empty key gets its own code, and the 129 NUL characters get the same code as
        // the first call.
        results.clear();
        call(AccountServiceStub.TRANSACTION_setUserData, account, "token", "abc", CLIENT);
        call(AccountServiceStub.TRANSACTION_setUserData, account, "", "abc", CLIENT);
        call(AccountServiceStub.TRANSACTION_setUserData, account, "token", new String(new char[129]), CLIENT);
        assertNull(call(AccountServiceStub.TRANSACTION_getUserData, account, "", CLIENT).readString());
        assertEquals("[10002/20015/null, 10002/20018/null, 10002/20015/null]", results.toString());
        // The value set by the first call reads back.
        assertEquals("abc", call(AccountServiceStub.TRANSACTION_getUserData, account, "token", CLIENT).readString());
        QihooAccount[] shared = accounts(CLIENT);
        assertEquals(1, shared.length);
        assertEquals("alice", shared[0].getAccount());
        // The shared copy keeps the qid, q and t fields of the account passed in.
        assertArrayEquals(new String[] {"1001", "Q1", "T1"}, new String[] {shared[0].qid, shared[0].q, shared[0].t});

        // a client with read permission only
        ShadowBinder.setCallingUid(10126);
        authClient("com.example.reader");
        assertEquals(1, accounts("com.example.reader").length);
        // With values 5 the reader sees the shared account, but removeAccountBinding is refused.
        assertEquals("10002/20011/null", lastError(SecurityException.class,
                AccountServiceStub.TRANSACTION_removeAccountBinding, account, "com.example.reader"));

        ShadowBinder.setCallingUid(CLIENT_UID);
        assertEquals(1, call(AccountServiceStub.TRANSACTION_removeUserData, account, CLIENT).readInt());
        assertNull(call(AccountServiceStub.TRANSACTION_getUserData, account, "token", CLIENT).readString());
        // Removing the binding hides the account from this client only, and the reader still sees
        // it.
        assertEquals(1, call(AccountServiceStub.TRANSACTION_removeAccountBinding, account, CLIENT).readInt());
        assertEquals(0, accounts(CLIENT).length);
        ShadowBinder.setCallingUid(10126);
        assertEquals(1, accounts("com.example.reader").length);
        ShadowBinder.setCallingUid(CLIENT_UID);
        // clearAccount also removes the account for the reader, as its empty list shows.
        call(AccountServiceStub.TRANSACTION_clearAccount, account, CLIENT);
        ShadowBinder.setCallingUid(10126);
        assertEquals(0, accounts("com.example.reader").length);
    }

    @Test
    public void packageEventsRefreshEntriesAndTheBlacklistOutlivesTheService() throws Exception {
        install(CLIENT, CLIENT_UID, 13, serverKey);
        ShadowBinder.setCallingUid(CLIENT_UID);
        // Without a broadcast or authClient the installed client has no entry yet.
        assertThrows(SecurityException.class, () -> accounts(CLIENT));

        // The broadcast is handled on the main looper, so the entry exists only after idle().
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CLIENT)));
        idle();
        assertEquals(0, accounts(CLIENT).length);

        // a package with no certificate gets a denying entry, kept in memory until the service
        // stops, and read back when it starts
        shadowOf(app.getPackageManager()).setPackagesForUid(10127, "com.example.nocert");
        // setPackagesForUid without installPackage leaves no PackageInfo, and so no certificate,
        // for this package.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.nocert")));
        idle();
        assertFalse(blacklistFile().contains("com.example.nocert"));
        // destroy writes the in-memory entry to disk, and the restarted service reads it back and
        // refuses the uid.
        service.destroy();
        assertTrue(blacklistFile().contains("com.example.nocert"));
        binder = startService();
        ShadowBinder.setCallingUid(10127);
        assertEquals("10002/20008/null",
                lastError(SecurityException.class, AccountServiceStub.TRANSACTION_getAccounts, "com.example.nocert"));
    }

    @Test
    public void disabledServiceRefusesStartBindAndData() throws Exception {
        // The data directory exists once the service has started, and creating the disable file
        // there switches the running service off.
        assertTrue(new File(SsoFiles.getDataPath(app)).isDirectory());
        assertTrue(SsoFiles.getDisableFile(app).createNewFile());
        assertThrows(IllegalStateException.class, () -> accounts(app.getPackageName()));
        assertNull(service.get().onBind(bindIntent(1)));

        service.destroy();
        // A disabled start returns no binder and registers no receivers, so the count stays the
        // same.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        assertNull(startService());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }
}
