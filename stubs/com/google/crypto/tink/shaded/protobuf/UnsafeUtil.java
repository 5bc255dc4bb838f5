package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Replacement for protobuf-lite's UnsafeUtil; only the members the app's code uses. */
public final class UnsafeUtil {
    private static final Unsafe UNSAFE = unsafe();
    /** The memory accessor. */
    public static final MemoryAccessor MEMORY_ACCESSOR = new MemoryAccessor();

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the reference field of target at the given field offset. */
    public static void putObject(long offset, Object target, Object value) {
        UNSAFE.putObject(target, offset, value);
    }

    /** Replacement for UnsafeUtil.MemoryAccessor. */
    public static final class MemoryAccessor {

        /** Reads the reference field of target at the given field offset. */
        public Object getObject(long offset, Object target) {
            return UNSAFE.getObject(target, offset);
        }
    }
}
