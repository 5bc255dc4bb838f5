package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

/** Replacement for protobuf-lite's Internal; only the members the app's code uses. */
public final class Internal {

    private Internal() {
    }

    /** Replacement for Internal.ProtobufList. */
    public interface ProtobufList<E> extends List<E> {

        /** A mutable copy with the same elements and room for capacity. */
        ProtobufList<E> mutableCopyWithCapacity(int capacity);
    }
}
