package com.zb.wxhbzs.push;

/*
 * Parsed from the "data" object: "for_pkg", "need_notification" and the nested "notification_content" object.
 */
public class PushPayload {
    public String forPkg;
    public boolean needNotification;
    public NotificationContent notificationContent;
}
