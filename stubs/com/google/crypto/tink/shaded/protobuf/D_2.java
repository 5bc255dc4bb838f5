package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's GeneratedMessageLite (R8 name); only the members the app's code uses. */
public abstract class D_2 extends a_2 {
    private boolean mutable = true;

    /** Whether required fields are set (isInitialized). */
    public static boolean q(D_2 message, boolean memoize) {
        return message.hasRequiredFields();
    }

    /** Proto3 messages have no required fields; a message type with some overrides this. */
    protected boolean hasRequiredFields() {
        return true;
    }

    /** True while this instance may still be changed. */
    public boolean r() {
        return this.mutable;
    }

    /** Makes this instance immutable (makeImmutable). */
    public void s() {
        this.mutable = false;
    }

    /** A new builder whose default instance is this type's (newBuilderForType). */
    public abstract B_2 u();

    /** A fresh, empty, mutable instance of this type (newMutableInstance). */
    public abstract D_2 v();
}
