// Stand-in (360 sign-in service SDK): the app's keys that sign its requests to the account server.
package com.qihoo360.accounts.api.auth.model;

/**
 * The stand-in server checks no request signature, so it keeps none of the three.
 */
public class AuthInfo {
    public AuthInfo(String key, String secret, String salt) {
    }
}
