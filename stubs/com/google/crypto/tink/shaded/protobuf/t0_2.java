package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Replacement for protobuf-lite's UnsafeUtil (R8 name); only the members the app's code uses. */
public final class t0_2 {
    private static final Unsafe UNSAFE = unsafe();
    /** The memory accessor. */
    public static final t0_2 c = new t0_2();

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the reference field of target at the given field offset. */
    public Object i(long offset, Object target) {
        return UNSAFE.getObject(target, offset);
    }

    /** Writes the reference field of target at the given field offset. */
    public static void p(long offset, Object target, Object value) {
        UNSAFE.putObject(target, offset, value);
    }
}
