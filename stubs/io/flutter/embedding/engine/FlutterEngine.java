package io.flutter.embedding.engine;

import host.DartMessenger;

/**
 * Stand-in for the Flutter engine (a host program that is not rebuilt here; the Dart side is absent).
 * It holds only the Dart executor, field {@code c}, whose field {@code t} is the binary messenger that
 * carries the method channels.
 */
public class FlutterEngine {

    public final DartExecutor c = new DartExecutor();

    public static class DartExecutor {
        public final DartMessenger t = new DartMessenger();
    }
}
