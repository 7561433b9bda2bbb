/*
 * Wraps a Context to reach the notification service, then builds each notification with
 * NotificationCompat and posts it.
 */
package com.belvovo.schooliven.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the app's notifications, each kind on its own channel.
 */
public class NotificationHelper extends ContextWrapper {

    public NotificationHelper(Context base) {
        super(base);
    }

    /**
     * Posts a notification on the channel; the tap action and the large icon may be null.
     */
    public void sendNotification(String title, String body, PendingIntent contentIntent, String channelId, Bitmap largeIcon) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel again with the same id does
        // not duplicate it, and the id also serves as the channel's visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true);
        // The notification id is the channel id's hash, so a new notification on a channel
        // replaces the one still shown there.
        manager.notify(channelId.hashCode(), builder.build());
    }
}
