// Stand-in for the 360 account SDK's result of a login or registration.
package com.qihoo360.accounts.api.auth.model;

import com.qihoo360.accounts.QihooAccount;

public class RegisterResult {
    private final QihooAccount account;

    public RegisterResult(QihooAccount account) {
        this.account = account;
    }

    /** The signed-in account. */
    public QihooAccount getQihooAccount() {
        return account;
    }
}
