package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's ByteString (R8 name); only the members the app's code uses. */
public abstract class l_2 {
    /** The empty byte string (ByteString.EMPTY). */
    public static final k_2 q = new k_2(new byte[0]);
}
