// Stand-in for the 360 account SDK's avatar upload listener.
package com.qihoo360.accounts.a.a.a;

public interface AvatarUploadListener {
    void onError(int errType, int errCode, String errMsg);

    /** The stored avatar's URL and the session's new Q and T. */
    void onSuccess(String avatarUrl, String q, String t);
}
