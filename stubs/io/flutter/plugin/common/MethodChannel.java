package io.flutter.plugin.common;

import android.content.pm.PackageManager;

import host.DartMessenger;

import java.io.IOException;

/**
 * Stand-in for Flutter's MethodChannel: the handler is kept by the messenger under the channel name,
 * and calls toward Dart are recorded there (the Dart side is absent, so no reply comes back).
 */
public class MethodChannel {

    private final DartMessenger messenger;
    private final String name;

    public MethodChannel(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.record(name, method, arguments);
    }

    /** Handles the method calls that come from Dart. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result) throws PackageManager.NameNotFoundException, IOException;
    }

    /** The reply to one method call. */
    public interface Result {
        void success(Object value);

        void error(String code, String message, Object details);

        void notImplemented();
    }
}
