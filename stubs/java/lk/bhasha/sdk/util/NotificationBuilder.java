package lk.bhasha.sdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import lk.bhasha.sdk.model.NotificationData;

/**
 * Stand-in for the maker's notification helper: posts the data as a notification through the
 * NotificationManager. The stats report goes to a service that is not here, so it is left out.
 */
public class NotificationBuilder {

    private static final String CHANNEL_ID = "notifications";

    private final Context context;
    private final NotificationData data;
    private PendingIntent pendingIntent;
    private int icon;

    public NotificationBuilder(Context context, NotificationData data) {
        this.context = context;
        this.data = data;
    }

    public NotificationBuilder setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public NotificationBuilder sendNotificationStat(boolean send) {
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public void build() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(data.getTitle())
                .setContentText(data.getBody())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (data.getDesc() != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.getDesc()));
        }
        // An overriding notification replaces the last one; any other is posted beside it.
        manager.notify(data.isOverride() ? 0 : (int) System.currentTimeMillis(), builder.build());
    }
}
