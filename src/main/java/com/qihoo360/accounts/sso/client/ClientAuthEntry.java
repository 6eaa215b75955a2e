package com.qihoo360.accounts.sso.client;

/**
 * What a client app may do with the SSO service, from its signature file or the account server.
 * id is the hash of its package name; flag 1 marks an invalid client; values holds the permission
 * bits: 1 client, 4 read, 8 write (the action bits that RemoteBinder.checkAccess asks for).
 */
public class ClientAuthEntry {
    private static final int FLAG_INVALID = 1;
    private static final int CLIENT = 1;
    private static final int READ = 4;
    private static final int WRITE = 8;

    private final int id;
    private final int flag;
    private final int values;
    private final String body;

    public ClientAuthEntry(int id, int flag, int values, String body) {
        this.id = id;
        this.flag = flag;
        this.values = values;
        this.body = body;
    }

    /**
     * The entry of a package that is not allowed anything: invalid, with no permission.
     */
    public static ClientAuthEntry createDefault(String pkg) {
        return new ClientAuthEntry(pkg.hashCode(), FLAG_INVALID, 0, null);
    }

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public int getValues() {
        return values;
    }

    public String getBody() {
        return body;
    }

    public boolean isInvalidClient() {
        return (flag & FLAG_INVALID) != 0;
    }

    public boolean hasClientPermission() {
        return (values & CLIENT) != 0;
    }

    public boolean hasReadPermission() {
        return (values & READ) != 0;
    }

    public boolean hasWritePermission() {
        return (values & WRITE) != 0;
    }
}
