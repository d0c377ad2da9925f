package com.peldelix.eth.Class.FirebaseService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.peldelix.eth.IpConfig;
import com.peldelix.eth.R;

/**
 * Shows and clears the app's notification in the tray.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "eth_notification";
    private static final String CHANNEL_NAME = "Notifications";

    /**
     * Shows one notification under IpConfig.NOTIFICATION_ID, so a newer one replaces the older.
     * Tapping it starts tapIntent and removes the notification.
     */
    public static void showNotification(Context context, String title, String message, Intent tapIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // From API 31 every PendingIntent must state its mutability; FLAG_IMMUTABLE exists from
        // API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, tapIntent, flags);

        // From API 26 a notification is shown only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(IpConfig.NOTIFICATION_ID, builder.build());
    }

    /**
     * Removes every notification this app has shown.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
