// Stand-in for AndroidUtilCode's NotificationUtils (com.blankj:utilcode): that library is not served
// in a form these sources can call, so the members they call are done here on the platform's
// NotificationManager.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts and cancels the app's notifications.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * Cancels all of the app's notifications.
     */
    public static void cancelAll() {
        Context context = ActivityThread.currentApplication();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Posts notification {@code id} on channel {@code channelId}; tapping it starts {@code intent}.
     */
    public static void createStackNotification(Context context, int id, String channelId, Intent intent,
                                               int smallIcon, String title, String text) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
