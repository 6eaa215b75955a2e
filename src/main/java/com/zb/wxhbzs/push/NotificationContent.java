package com.zb.wxhbzs.push;

/**
 * Parsed from the "notification_content" JSON object: "click_url", "url_open", "notification_text",
 * "notification_title" and "notification_spread_title".
 */
public class NotificationContent {
    public int urlOpen = 1;
    public String clickUrl;
    public String text;
    public String title;
    public String spreadTitle;
}
