/*
 * Process-wide static holder for the three auth credentials and the account store. setAuthKeys
 * replaces all three values at once and installs a fresh DefaultAccountStore, which overwrites any
 * store set earlier. To keep a custom store, call setAccountStore after setAuthKeys.
 * RemoteBinder.registerPackage throws when any of the three values is empty.
 */
package com.qihoo360.accounts.sso.svc;

import com.qihoo360.accounts.base.store.AccountStore;
import com.qihoo360.accounts.base.store.DefaultAccountStore;

/**
 * 帐号SSO配置类
 */
public class SsoConfig {

    private static String authKey;
    private static String authSecret;
    private static String authSalt;

    private static boolean enableSso = true;

    private static boolean enableCache = true;

    private static boolean enableLog = true;

    private static boolean testEnvironment = false;
    
    private static boolean forceUpdate = false;
    
    public static AccountStore accountStore;


    public static final String getAuthKey() {
        return authKey;
    }
    
    public static final void setAccountStore(AccountStore store) {
        accountStore = store;
    }
    
    public static final void setAuthKeys(String key, String secret, String salt) {
        authKey = key;
        authSecret = secret;
        authSalt = salt;
        
        setAccountStore(new DefaultAccountStore());
    }

    public static final String getAuthSecret() {
        return authSecret;
    }

    public static final String getAuthSalt() {
        return authSalt;
    }
}
