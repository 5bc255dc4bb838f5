package host;

import L5.g_2;
import M5.p_2;
import M5.q_2;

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

    private final Map<String, q_2> handlers = new HashMap<>();
    private final Map<String, List<Object[]>> sent = new HashMap<>();

    public synchronized void setHandler(String channel, q_2 handler) {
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
    public g_2 call(String channel, String method, Map<String, Object> arguments) {
        q_2 handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        g_2 result = new g_2();
        if (handler == null) {
            result.b();
            return result;
        }
        try {
            handler.onMethodCall(new p_2(method, arguments), result);
        } catch (Exception e) {
            result.c("error", e.getMessage(), null);
        }
        return result;
    }
}
