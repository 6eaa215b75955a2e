package com.qihoo360.accounts.base.store;

/**
 * The account store SsoConfig sets with its keys.
 */
public class DefaultAccountStore implements AccountStore {
}
