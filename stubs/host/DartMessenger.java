package host;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter binary messenger. It keeps the handler set for each channel name and lets a
 * caller play the Dart side: {@link #call} sends a method call to a channel and returns its reply, and
 * {@link #invoked} lists what the app invoked toward Dart on a channel, as {method, arguments} pairs.
 */
public class DartMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<Object[]>> sent = new HashMap<>();

    public synchronized void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public synchronized boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    public synchronized void record(String channel, String method, Object arguments) {
        sent.computeIfAbsent(channel, k -> new ArrayList<>()).add(new Object[]{method, arguments});
    }

    public synchronized List<Object[]> invoked(String channel) {
        return new ArrayList<>(sent.getOrDefault(channel, new ArrayList<>()));
    }

    /** Sends a method call as Dart would; a reply that comes later fills the returned result then. */
    public MethodCallReply call(String channel, String method, Map<String, Object> arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        MethodCallReply result = new MethodCallReply();
        if (handler == null) {
            result.notImplemented();
            return result;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
        return result;
    }
}
