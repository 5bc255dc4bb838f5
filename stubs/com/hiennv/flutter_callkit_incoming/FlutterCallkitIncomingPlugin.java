/** Replacement for the call-kit plugin class; only the members the app's code uses. */
package com.hiennv.flutter_callkit_incoming;

import java.util.Map;
import java.util.function.Consumer;

public class FlutterCallkitIncomingPlugin {

    public static class EventCallbackHandler {
        /** The Flutter event sink; null while no Dart listener is attached. */
        public Consumer<Object> sink;

        /** Sends one event to the attached sink; does nothing without one. */
        public static void sendToSink(EventCallbackHandler handler, Map event) {
            Consumer<Object> sink = handler.sink;
            if (sink != null) {
                sink.accept(event);
            }
        }
    }
}
