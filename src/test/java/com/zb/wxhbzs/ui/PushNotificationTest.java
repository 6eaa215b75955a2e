/*
 * Sends the push SDK's message broadcast with a JSON payload. Only a message whose for_pkg is this
 * app's package posts a notification. Tapping that notification runs TempActivity, which finishes
 * at once and opens WebPageActivity with the message's click_url and spread title.
 */
package com.zb.wxhbzs.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.zb.wxhbzs.ui.activity.TempActivity;
import com.zb.wxhbzs.ui.activity.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message broadcast by the push SDK, its notification and the page its tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String forPkg) {
        // The ticker text comes from notification_title, and the opened page gets click_url as
        // webUrl and notification_spread_title as its title.
        String payload = "{\"msg_type\":1,\"data\":{\"for_pkg\":\"" + forPkg + "\",\"need_notification\":true,"
                + "\"notification_content\":{\"click_url\":\"http://hb-rules.example/news\",\"url_open\":1,"
                + "\"notification_title\":\"新消息\",\"notification_spread_title\":\"红包攻略\",\"notification_text\":\"点开看看\"}}}";
        app.sendBroadcast(new Intent("com.qihoo.pushsdk.action.MESSAGE").putExtra("payload", payload));
        // Broadcasts are delivered on the main looper, so it is idled before the notification
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageForThisAppShowsANotificationThatOpensItsPage() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A message for another package posts nothing.
        push("com.example.other");
        assertEquals(0, shadowOf(manager).size());

        push(app.getPackageName());
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新消息", notification.tickerText.toString());
        // The PendingIntent's saved intent shows what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TempActivity.class.getName(), tap.getComponent().getClassName());

        TempActivity temp = Robolectric.buildActivity(TempActivity.class, tap).setup().get();
        assertTrue(temp.isFinishing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://hb-rules.example/news", page.getStringExtra("webUrl"));
        assertEquals("红包攻略", page.getStringExtra("title"));
    }
}
