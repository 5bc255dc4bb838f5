package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's MessageLite (R8 name); only the members the app's code uses. */
public interface X_2 extends Y_2 {
}
