package io.flutter.embedding.engine.dart;

import host.DartMessenger;

/** Stand-in for the engine's Dart executor: it only hands out the binary messenger. */
public class DartExecutor {

    private final DartMessenger binaryMessenger = new DartMessenger();

    public DartMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
