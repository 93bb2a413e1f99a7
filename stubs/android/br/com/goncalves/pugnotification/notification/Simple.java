// Stand-in for PugNotification's br.com.goncalves.pugnotification.notification.Simple (not served by any
// registry): builds the notification and posts it under its identifier.
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class Simple {

    /** API 26+ posts only through a channel; the library's notifications share this one. */
    static final String CHANNEL_ID = "pugnotification";
    private static final String CHANNEL_NAME = "Notifications";

    private final Context context;
    private final NotificationCompat.Builder builder;
    private final int notificationId;

    Simple(Context context, NotificationCompat.Builder builder, int notificationId) {
        this.context = context;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    public void build() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
