package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

/** Replacement for protobuf-lite's AbstractProtobufList; only the members the app's code uses. */
public abstract class AbstractProtobufList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
    /** True while the list may be modified. */
    public boolean isMutable = true;
}
