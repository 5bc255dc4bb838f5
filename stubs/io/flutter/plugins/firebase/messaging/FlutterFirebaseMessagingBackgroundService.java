/** Replacement for the messaging plugin's background service (R8 member names); only the members the app's code uses. */
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
    /** The shared background executor, null until the plugin installs it. */
    public static BackgroundExecutor x;

    public interface BackgroundExecutor {
        /** Hands the message to the background isolate; counts the latch down when it is handled. */
        void a(Intent intent, CountDownLatch latch);
    }
}
