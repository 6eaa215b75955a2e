// Stand-in for the 360 account SDK's client config (the app's auth_from, sign key and crypt key).
package com.qihoo360.accounts.a.a.c;

/**
 * Who the client is to the account server. The stand-in server takes every client.
 */
public class b {
    public final String authFrom;
    public final String signKey;
    public final String cryptKey;

    public b(String authFrom, String signKey, String cryptKey) {
        this.authFrom = authFrom;
        this.signKey = signKey;
        this.cryptKey = cryptKey;
    }
}
