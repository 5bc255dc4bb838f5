package com.google.crypto.tink.shaded.protobuf;

/** Replacement for protobuf-lite's UninitializedMessageException (R8 name). */
public class m0_2 extends RuntimeException {

    public m0_2() {
    }
}
