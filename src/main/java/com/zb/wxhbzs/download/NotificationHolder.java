package com.zb.wxhbzs.download;

import android.support.v4.app.bd;

public class NotificationHolder {
    public bd builder;
    public int notificationId;
}
