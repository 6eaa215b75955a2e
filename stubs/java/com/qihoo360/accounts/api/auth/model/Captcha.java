// Stand-in for the 360 account SDK's captcha answer.
package com.qihoo360.accounts.api.auth.model;

public class Captcha {
    /** The PNG image showing the code. */
    public byte[] imageData;
    /** The server's key of this captcha, sent back with the typed code. */
    public String key;
}
