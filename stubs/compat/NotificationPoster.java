package compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Replacement for androidx.core's NotificationManagerCompat: posts through the platform manager {@code b}. */
public class NotificationPoster {

    public final NotificationManager b;

    public NotificationPoster(Context context) {
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String tag, int id, Notification notification) {
        b.notify(tag, id, notification);
    }
}
