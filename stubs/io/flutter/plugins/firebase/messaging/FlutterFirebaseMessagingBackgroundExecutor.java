/** Replacement for the messaging plugin's background executor; only the members the app's code uses. */
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import java.util.concurrent.CountDownLatch;

public interface FlutterFirebaseMessagingBackgroundExecutor {
    /** Hands the message to the background isolate; counts the latch down when it is handled. */
    void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch);
}
