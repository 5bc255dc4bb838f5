package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's MessageLiteOrBuilder (R8 name); only the members the app's code uses. */
public interface Y_2 {

    /** The default instance of this message type (getDefaultInstanceForType). */
    X_2 b();
}
