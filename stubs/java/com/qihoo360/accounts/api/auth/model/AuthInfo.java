// Stand-in (360 sign-in service SDK): the app's keys that sign its requests to the account server.
package com.qihoo360.accounts.api.auth.model;

public class AuthInfo {
    public final String key;
    public final String secret;
    public final String salt;

    public AuthInfo(String key, String secret, String salt) {
        this.key = key;
        this.secret = secret;
        this.salt = salt;
    }
}
