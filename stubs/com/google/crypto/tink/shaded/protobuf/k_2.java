package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/** Replacement for protobuf-lite's LiteralByteString (R8 name); only the members the app's code uses. */
public class k_2 extends l_2 {
    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof k_2 && Arrays.equals(this.bytes, ((k_2) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
