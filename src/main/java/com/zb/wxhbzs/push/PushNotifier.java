/*
 * Shows a push message as a system notification that opens TempActivity with the message's click
 * URL as its data. It posts only when the payload asks for a notification and targets the right
 * package. The notification id is the hash of the spread title, so two pushes with the same spread
 * title replace each other in the shade.
 */
package com.zb.wxhbzs.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrevan.weixinhb.R;
import com.zb.wxhbzs.ui.activity.TempActivity;

public class PushNotifier {

    private static PushNotifier instance = null;

    private PushNotifier() {

    }

    /**
     * Creates the single instance on first use; synchronized so concurrent first calls get the
     * same object.
     */
    public static synchronized PushNotifier getInstance() {

        if (instance == null) {
            instance = new PushNotifier();
        }

        return instance;
    }

    public void showNotification(Context ctx, PushMessage msg) {
        // Locks on the Object class monitor, so only one notification is built at a time across
        // the process.
        synchronized (Object.class) {
            // "com" targets every package, otherwise only the package named in "for_pkg"
            if (msg.payload.needNotification && ("com".equals(msg.payload.forPkg) || ctx.getPackageName().equals(msg.payload.forPkg))) {
                NotificationContent content = msg.payload.notificationContent;
                if (null != content) {
                    NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The ticker shows the title, while the expanded view shows the spread title
                    // as its heading and the text beneath it.
                    String tickerText = content.title;
                    String contentTitle = content.spreadTitle;
                    String contentText = content.text;

                    long when = System.currentTimeMillis();
                    Notification notification = new Notification(R.drawable.ic_launcher, tickerText, when);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    Uri uri = Uri.parse(content.clickUrl);
                    Intent intent = new Intent(ctx, TempActivity.class);
                    intent.setData(uri);
                    // TempActivity receives the spread title and the url_open value as extras
                    // alongside the URI.
                    intent.putExtra("notification_spread_title", content.spreadTitle);
                    intent.putExtra("url_type", content.urlOpen);
                    PendingIntent pendingIntent = PendingIntent.getActivity(ctx,
                            0,
                            intent,
                            0);

                    notification.defaults = Notification.DEFAULT_SOUND;

                    notification.setLatestEventInfo(ctx, contentTitle, contentText, pendingIntent);
                    // Concatenating with an empty string turns a null spreadTitle into "null", so
                    // hashCode is never called on null.
                    manager.notify(("" + contentTitle).hashCode(), notification);
                }
            }
        }
    }
}
