// Stand-in (360 sign-in service SDK): the account server's permission entry for one client app.
package com.qihoo360.accounts.api.auth.model.client;

public class ClientAuthResult {
    public int id;
    public int flag;
    public int values;
    public String body;
}
