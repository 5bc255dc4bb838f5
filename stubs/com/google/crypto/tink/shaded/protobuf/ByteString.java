package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/** Replacement for protobuf-lite's ByteString; only the members the app's code uses. */
public abstract class ByteString {
    /** The empty byte string. */
    public static final LiteralByteString EMPTY = new LiteralByteString(new byte[0]);

    /** Replacement for ByteString.LiteralByteString: a byte string over a byte array. */
    public static class LiteralByteString extends ByteString {
        private final byte[] bytes;

        public LiteralByteString(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof LiteralByteString && Arrays.equals(this.bytes, ((LiteralByteString) other).bytes);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.bytes);
        }
    }
}
