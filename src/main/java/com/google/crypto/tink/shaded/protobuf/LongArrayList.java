package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/**
 * Subclasses keep their longs in array. RandomAccess tells generic list algorithms that indexed
 * access is fast.
 */
public abstract class LongArrayList extends AbstractProtobufList implements RandomAccess {
    public long[] array;

    public abstract void addLong(long element);

    public abstract long getLong(int index);
}
