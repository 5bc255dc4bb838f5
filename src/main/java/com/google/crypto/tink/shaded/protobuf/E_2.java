package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/**
 * Subclasses keep their ints in q. RandomAccess tells generic list algorithms that indexed access
 * is fast.
 */
public abstract class E_2 extends c_2 implements RandomAccess {
    public int[] q;

    public abstract void c(int i);

    public abstract int d(int i);
}
