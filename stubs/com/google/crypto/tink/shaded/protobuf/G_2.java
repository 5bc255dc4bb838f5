package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

/** Replacement for protobuf-lite's Internal.ProtobufList (R8 name); only the members the app's code uses. */
public interface G_2<E> extends List<E> {

    /** A mutable copy with the same elements and room for capacity (mutableCopyWithCapacity). */
    G_2<E> a(int capacity);
}
