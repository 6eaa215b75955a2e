/*
 * Holds one account's identity and session strings, and moves them between processes as a
 * Parcelable. The six strings are written and read in one fixed order: account, qid, q, t,
 * nickname, avatarUrl. That order matches the constructor's parameters, so CREATOR can pass the
 * reads straight in.
 */
package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in 360 account: its qid, and q and t, the Q and T cookies of its session.
 */
public class QihooAccount implements Parcelable {
    /**
     * qid, q and t are public and can be changed. The other three fields are fixed at
     * construction.
     */
    public String qid;
    public String q;
    public String t;
    private final String account;
    private final String nickname;
    private final String avatarUrl;

    public QihooAccount(String account, String qid, String q, String t, String nickname, String avatarUrl) {
        this.account = account;
        this.qid = qid;
        this.q = q;
        this.t = t;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    /**
     * The account name it signs in with.
     */
    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeString(qid);
        out.writeString(q);
        out.writeString(t);
        out.writeString(nickname);
        out.writeString(avatarUrl);
    }

    public static final Parcelable.Creator<QihooAccount> CREATOR = new Parcelable.Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads arrive in the constructor's
            // order. Any change to the order in writeToParcel needs the same change here.
            return new QihooAccount(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
