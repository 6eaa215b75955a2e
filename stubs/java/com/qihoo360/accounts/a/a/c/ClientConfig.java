// Stand-in for the 360 account SDK's client config (the app's auth_from, sign key and crypt key).
package com.qihoo360.accounts.a.a.c;

/**
 * Who the client is to the account server. The stand-in server takes every client, so it keeps
 * none of the three.
 */
public class ClientConfig {
    public ClientConfig(String authFrom, String signKey, String cryptKey) {
    }
}
