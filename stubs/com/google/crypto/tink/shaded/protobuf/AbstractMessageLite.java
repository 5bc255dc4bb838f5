package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's AbstractMessageLite; only the members the app's code uses. */
public abstract class AbstractMessageLite implements MessageLite {

    /** The message serialized as a byte string. */
    public abstract ByteString.LiteralByteString toByteString();

    /** Replacement for AbstractMessageLite.Builder. */
    public abstract static class Builder {

        /** Builds the message without the required-field check (buildPartial, typed as MessageLite). */
        public abstract MessageLite buildPartialMessage();
    }
}
