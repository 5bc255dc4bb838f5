package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/**
 * Subclasses keep their ints in array. RandomAccess tells generic list algorithms that indexed
 * access is fast.
 */
public abstract class IntArrayList extends AbstractProtobufList implements RandomAccess {
    public int[] array;

    public abstract void addInt(int element);

    public abstract int getInt(int index);
}
