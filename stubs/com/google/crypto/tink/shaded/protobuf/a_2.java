package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's AbstractMessageLite (R8 name); only the members the app's code uses. */
public abstract class a_2 implements X_2 {

    /** The message serialized as a byte string (toByteString). */
    public abstract k_2 i();

    /** Replacement for AbstractMessageLite.Builder. */
    public abstract static class a_3 {

        /** Builds the message without the required-field check (buildPartial). */
        public abstract X_2 c();
    }
}
