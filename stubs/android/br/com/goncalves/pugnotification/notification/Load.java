// Stand-in for PugNotification's br.com.goncalves.pugnotification.notification.Load (not served by any
// registry): collects a notification's contents in a NotificationCompat.Builder.
package br.com.goncalves.pugnotification.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class Load {

    private final Context context;
    private final NotificationCompat.Builder builder;
    private int notificationId;

    Load(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context, Simple.CHANNEL_ID);
    }

    public Load identifier(int identifier) {
        notificationId = identifier;
        return this;
    }

    public Load title(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public Load message(String message) {
        builder.setContentText(message);
        return this;
    }

    public Load bigTextStyle(String bigTextStyle) {
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigTextStyle));
        return this;
    }

    public Load smallIcon(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public Load largeIcon(int largeIcon) {
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        return this;
    }

    /** As in the library, the value goes to the builder's defaults (Notification.DEFAULT_*). */
    public Load flags(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public Load vibrate(long[] vibrate) {
        builder.setVibrate(vibrate);
        return this;
    }

    public Load sound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public Load priority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public Load click(PendingIntent pendingIntent) {
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public Simple simple() {
        return new Simple(context, builder, notificationId);
    }
}
