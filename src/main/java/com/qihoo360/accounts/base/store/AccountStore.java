package com.qihoo360.accounts.base.store;

/**
 * The store of the SSO accounts that SsoConfig holds.
 */
public interface AccountStore {
}
