/*
 * Pairs a notification builder with the id it was posted under.
 */
package com.zb.wxhbzs.download;

import android.app.Notification;

public class NotificationHolder {
    public Notification.Builder builder;
    public int notificationId;
}
