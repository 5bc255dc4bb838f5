package channel;

import M5.q_2;
import M5.r_2;

import host.DartMessenger;

/**
 * Stand-in for Flutter's MethodChannel: the handler is kept by the messenger under the channel name,
 * and calls toward Dart are recorded there (the Dart side is absent, so no reply comes back).
 */
public class MethodCallChannel {

    private final DartMessenger messenger;
    private final String name;

    public MethodCallChannel(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(q_2 handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, r_2 callback) {
        messenger.record(name, method, arguments);
    }
}
