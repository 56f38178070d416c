/*
 * A Notification subclass whose constructor posts a notification with id 0 as a side effect. On
 * API 16 and later it uses the platform Builder and swaps in the two custom RemoteViews layouts;
 * older versions get a NotificationCompat notification with plain title and text that opens
 * MainActivity. Both branches use id 0, so each construction replaces the previous notification.
 * setListeners and setListenersSmall are hooks that receive the layouts before posting, and both
 * have empty bodies.
 */
package lk.bhasha.dictionary.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import lk.bhasha.dictionary.R;
import lk.bhasha.dictionary.activities.MainActivity;

public class CustomNotification extends Notification {
    private Context ctxt;
    /**
     * Static, so it holds the manager from the most recent construction.
     */
    public static android.app.NotificationManager mNotificationManager;
    @SuppressLint("NewApi")
    public CustomNotification(Context ctxt) {
        this.ctxt = ctxt;
        // API 16 and later, which have Builder.build and bigContentView, get the custom expanded
        // and collapsed layouts. FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            RemoteViews contentView = new RemoteViews(ctxt.getPackageName(),
                    R.layout.notification_layout);

            // Both hooks get their layout before the notification is built, so anything they set
            // on the views is included when it is posted.
            setListeners(contentView);

            RemoteViews contentViewSmall = new RemoteViews(ctxt.getPackageName(),
                    R.layout.notification_layout_small);
            setListenersSmall(contentViewSmall);
            mNotificationManager = (android.app.NotificationManager) ctxt
                    .getSystemService(this.ctxt.NOTIFICATION_SERVICE);
            Builder builder = new Builder(ctxt);
            Notification notification = builder.setContentTitle("Dinamina").setContentText("Live Broadcast..")
                    .setSmallIcon(R.drawable.ic_launcher).build();
            notification.flags = notification.flags
                    | Notification.FLAG_ONGOING_EVENT;
            // bigContentView is the expanded layout and contentView the collapsed one. Both are
            // set after build, replacing the views the builder made.
            notification.bigContentView = contentView;
            notification.contentView = contentViewSmall;
            mNotificationManager.notify(0, notification);
        }else {
            Intent intent = new Intent(this.ctxt, MainActivity.class);
            // Request code 0 with no flags means an existing PendingIntent for the same intent is
            // reused as it is.
            PendingIntent contentIntent = PendingIntent.getActivity(ctxt, 0, intent, 0);
            NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(ctxt)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Dinamina")
                    .setContentText("Live Broadcast..")
                    .setContentIntent(contentIntent);
            mNotificationManager =(NotificationManager) ctxt
                    .getSystemService(this.ctxt.NOTIFICATION_SERVICE);
            mNotificationManager.notify(0, mBuilder.build());
        }

    }

    public void setListenersSmall(RemoteViews contentViewSmall) {
    }

    public void setListeners(RemoteViews view) {
    }

}
