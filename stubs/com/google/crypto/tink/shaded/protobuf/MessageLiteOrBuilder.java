package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's MessageLiteOrBuilder; only the members the app's code uses. */
public interface MessageLiteOrBuilder {

    /** The default instance of this message type. */
    MessageLite getDefaultInstanceForType();
}
