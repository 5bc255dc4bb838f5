package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Replacement for androidx.core's NotificationManagerCompat: posts through the platform's notificationManager. */
public class NotificationManagerCompat {

    public final NotificationManager notificationManager;

    /**
     * Public here; the androidx class keeps its constructor private and is created through
     * from(context).
     */
    public NotificationManagerCompat(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }
}
