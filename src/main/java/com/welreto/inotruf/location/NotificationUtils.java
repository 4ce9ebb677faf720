/*
 * Creates a low-importance notification channel and builds notifications on it from resource ids,
 * with a tap action supplied by the caller. The channel must exist before a notification on
 * CHANNEL_ID is shown, so setupNotificationChannel comes first.
 */
package com.welreto.inotruf.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.welreto.inotruf.R;

/** The status notification that LocationService shows while it runs. */
public class NotificationUtils {

    private static final String CHANNEL_ID = "location";
    /**
     * Exposed through getNotificationId so every caller posts and removes the same notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final PendingIntent contentIntent;

    public NotificationUtils(Context context, PendingIntent contentIntent) {
        this.context = context;
        this.contentIntent = contentIntent;
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public void setupNotificationChannel() {
        // The user-visible channel name is the app name. Creating it again with the same id makes
        // no second channel.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * icon is a drawable id, and titleRes and textRes are string ids resolved through context.
     */
    public Notification createNotification(int icon, int titleRes, int textRes) {
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(textRes))
                .setContentIntent(contentIntent)
                .build();
    }
}
