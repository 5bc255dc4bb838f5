package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/** Replacement for protobuf-lite's InvalidProtocolBufferException. */
public class InvalidProtocolBufferException extends IOException {
}
