package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's MessageLite; only the members the app's code uses. */
public interface MessageLite extends MessageLiteOrBuilder {
}
