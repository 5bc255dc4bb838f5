/** Replacement for the messaging plugin's background service; only the members the app's code uses. */
package io.flutter.plugins.firebase.messaging;

public class FlutterFirebaseMessagingBackgroundService {
    /** The shared background executor, null until the plugin installs it. */
    public static FlutterFirebaseMessagingBackgroundExecutor flutterBackgroundExecutor;
}
