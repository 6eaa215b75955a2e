/*
 * Posts and updates ongoing progress notifications whose bar runs from 0 to 100. Both show methods
 * build a notification, post it under the caller's id and store its builder in a map keyed by that
 * id; getBuilder fetches that builder so updateProgress can change the bar and text and repost
 * under the same id. The NotificationManager is fetched once and cached in a static field.
 */
package com.zb.wxhbzs.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorrevan.weixinhb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationHelper {
    private static NotificationManager notificationManager = null;
    private static Object lock = new Object();
    /**
     * Maps notification id to its NotificationHolder; showing again with the same id replaces the
     * entry.
     */
    private static Map builders = new HashMap();
    private static List notifications = new ArrayList();
    private static int notificationCount = 0;

    /**
     * The fast path returns the cached manager without locking; the check inside the lock makes
     * sure it is created once.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager != null)
            return notificationManager;
        synchronized (lock) {
            if (notificationManager == null) {
                notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
        return notificationManager;
    }

    public static synchronized Notification.Builder getBuilder(int id) {
        NotificationHolder holder = (NotificationHolder) builders.get(id);
        return holder != null ? holder.builder : null;
    }

    public static synchronized void showNotification(int id, int progress, String title, String msg, Class activity,
                                        Context context) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is used every time, so notifications opening the same activity share one
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Progress notification with icon, title, text, progress out of 100 and the content intent
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
            .setContentText(msg).setProgress(100, progress, false).setWhen(System.currentTimeMillis())
            .setAutoCancel(false).setOngoing(true).setContentIntent(pIntent);
        getNotificationManager(context).notify(id, builder.build());
        NotificationHolder holder = new NotificationHolder();
        holder.builder = builder;
        holder.notificationId = id;
        builders.put(id, holder);
    }

    /**
     * Same as showNotification except the small icon comes from the icon argument instead of the
     * launcher drawable.
     */
    public static synchronized void showNotificationWithIcon(int id, int progress, String title, String msg, Class activity,
                                                Context context, int icon) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
            .setContentText(msg).setProgress(100, progress, false).setWhen(System.currentTimeMillis())
            .setAutoCancel(false).setOngoing(true).setContentIntent(pIntent);
        getNotificationManager(context).notify(id, builder.build());
        NotificationHolder holder = new NotificationHolder();
        holder.builder = builder;
        holder.notificationId = id;
        builders.put(id, holder);
    }

    /**
     * Removes the posted notification but leaves its builder in the map, so getBuilder still
     * returns it afterward.
     */
    public static void cancel(int id, Context ctx) {
        getNotificationManager(ctx).cancel(id);
    }

    /**
     * Not synchronized; it changes the passed builder directly and reposts it. Example: progress
     * 42 sets the bar to 42 of 100 and the text to "42%", replacing the message given when shown.
     * A null builder, as getBuilder returns for an unknown id, does nothing.
     */
    public static void updateProgress(Notification.Builder builder, int id, int progress, Context context) {
        if (builder != null) {
            builder.setProgress(100, progress, false);
            builder.setContentText(progress + "%");
            getNotificationManager(context).notify(id, builder.build());
        }
    }
}
