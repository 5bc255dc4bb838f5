package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/** Replacement for protobuf-lite's InvalidProtocolBufferException (R8 name). */
public class J_2 extends IOException {
}
