package com.google.crypto.tink.shaded.protobuf;

import java.util.RandomAccess;

/**
 * Subclasses keep their longs in q. RandomAccess tells generic list algorithms that indexed access
 * is fast.
 */
public abstract class O_2 extends c_2 implements RandomAccess {
    public long[] q;

    public abstract void c(long j);
    
    public abstract long d(int i);
}
