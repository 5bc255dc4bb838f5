package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

/** Replacement for protobuf-lite's AbstractProtobufList (R8 name); only the members the app's code uses. */
public abstract class c_2<E> extends AbstractList<E> implements G_2<E> {
    /** True while the list may be modified. */
    public boolean p = true;
}
