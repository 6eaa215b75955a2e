package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in 360 account: b is the qid, c and d are the Q and T cookies of its session.
 */
public class QihooAccount implements Parcelable {
    public String b;
    public String c;
    public String d;
    private final String account;
    private final String nickname;
    private final String avatarUrl;

    public QihooAccount(String account, String qid, String q, String t, String nickname, String avatarUrl) {
        this.account = account;
        this.b = qid;
        this.c = q;
        this.d = t;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    /**
     * The account name it signs in with.
     */
    public String b() {
        return account;
    }

    public String c() {
        return nickname;
    }

    public String d() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeString(b);
        out.writeString(c);
        out.writeString(d);
        out.writeString(nickname);
        out.writeString(avatarUrl);
    }

    public static final Parcelable.Creator<QihooAccount> CREATOR = new Parcelable.Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            return new QihooAccount(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
