// Stand-in for PugNotification's br.com.goncalves.pugnotification.notification.PugNotification (not
// served by any registry): the entry point of a builder that posts real notifications through
// NotificationManager.
package br.com.goncalves.pugnotification.notification;

import android.app.NotificationManager;
import android.content.Context;

public class PugNotification {

    final Context context;

    private PugNotification(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load(context);
    }

    public void cancel(int identifier) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(identifier);
    }
}
