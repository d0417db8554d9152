package cn.garterel.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Ongoing status-bar entries of the call screen.
 */
public class NotificationUtils
{
    private static final String CHANNEL_ID = "calling";

    /**
     * Posts (or replaces) the ongoing notification with the given id; tapping it starts intent.
     */
    public static void showNotification(Context context, int id, String title, String text, Intent intent)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通话", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.sym_call_outgoing)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true);
        manager.notify(id, builder.build());
    }

    public static void clearNotification(Context context, int id)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
