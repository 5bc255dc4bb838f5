package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's UninitializedMessageException. */
public class UninitializedMessageException extends RuntimeException {

    /**
     * Unlike protobuf's, this exception carries no detail message.
     */
    public UninitializedMessageException() {
    }
}
