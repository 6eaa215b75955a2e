package com.zb.wxhbzs.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.bd;

import com.lorrevan.weixinhb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationHelper {
    private static NotificationManager notificationManager = null;
    private static Object lock = new Object();
    private static Map builders = new HashMap();
    private static List notifications = new ArrayList();
    private static int notificationCount = 0;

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

    public static synchronized bd getBuilder(int id) {
        NotificationHolder holder = (NotificationHolder) builders.get(id);
        return holder != null ? holder.builder : null;
    }

    public static void showNotification(int id, int progress, String title, String msg, Class activity,
                                        Context context) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Progress notification with icon, title, text, progress out of 100 and the content intent
        bd builder = new bd(context).a(R.drawable.ic_launcher).a(title)
            .b(msg).a(100, progress, false).a(System.currentTimeMillis())
            .b(false).a(true).a(pIntent);
        getNotificationManager(context).notify(id, builder.a());
        NotificationHolder holder = new NotificationHolder();
        holder.builder = builder;
        holder.notificationId = id;
        builders.put(id, holder);
    }

    public static void showNotificationWithIcon(int id, int progress, String title, String msg, Class activity,
                                                Context context, int icon) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        bd builder = new bd(context).a(icon).a(title)
            .b(msg).a(100, progress, false).a(System.currentTimeMillis())
            .b(false).a(true).a(pIntent);
        getNotificationManager(context).notify(id, builder.a());
        NotificationHolder holder = new NotificationHolder();
        holder.builder = builder;
        holder.notificationId = id;
        builders.put(id, holder);
    }

    public static void cancelNotification(int id, Context ctx) {
        getNotificationManager(ctx).cancel(id);
    }

    public static void updateProgress(bd builder, int id, int progress, Context context) {
        if (builder != null) {
            builder.a(100, progress, false);
            builder.b(progress + "%");
            getNotificationManager(context).notify(id, builder.a());
        }
    }
}
