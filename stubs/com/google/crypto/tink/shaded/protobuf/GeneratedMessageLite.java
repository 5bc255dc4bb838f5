package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's GeneratedMessageLite; only the members the app's code uses. */
public abstract class GeneratedMessageLite extends AbstractMessageLite {
    private boolean mutable = true;

    /** Whether required fields are set. */
    public static boolean isInitialized(GeneratedMessageLite message, boolean shouldMemoize) {
        return message.hasRequiredFields();
    }

    /** Proto3 messages have no required fields; a message type with some overrides this. */
    protected boolean hasRequiredFields() {
        return true;
    }

    /** True while this instance may still be changed. */
    public boolean isMutable() {
        return this.mutable;
    }

    /** Makes this instance immutable. */
    public void makeImmutable() {
        this.mutable = false;
    }

    /** A new builder whose default instance is this type's. */
    public abstract GeneratedMessageLiteBuilder newBuilderForType();

    /** A fresh, empty, mutable instance of this type. */
    public abstract GeneratedMessageLite newMutableInstance();
}
