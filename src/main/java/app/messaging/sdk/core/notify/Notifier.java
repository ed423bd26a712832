package app.messaging.sdk.core.notify;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification service of the application context (MessageHelper keeps one).
 */
public final class Notifier {

    private final NotificationManager notificationManager;

    public Notifier(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
