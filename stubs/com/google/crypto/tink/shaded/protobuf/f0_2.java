package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for protobuf-lite's Protobuf schema registry (R8 name); only the members the app's
 * code uses. Its schemas merge by reflection over the message's own instance fields.
 */
public final class f0_2 {
    /** The registry (Protobuf.getInstance()). */
    public static final f0_2 c = new f0_2();

    private final Map<Class<?>, Schema> schemas = new ConcurrentHashMap<>();

    /** The schema for a message class, made once and cached (schemaFor). */
    public Schema a(Class<?> cls) {
        return this.schemas.computeIfAbsent(cls, Schema::new);
    }

    /** Merges messages of one class the proto3 way. */
    public static final class Schema {
        private final List<Field> fields = new ArrayList<>();

        Schema(Class<?> cls) {
            for (Class<?> c = cls; c != null && c != D_2.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        this.fields.add(field);
                    }
                }
            }
        }

        /**
         * Merges src into dest: set fields of src overwrite, lists are appended, sub-messages are
         * merged recursively (mergeFrom).
         */
        public void a(Object dest, Object src) {
            try {
                for (Field field : this.fields) {
                    Object value = field.get(src);
                    if (value instanceof List) {
                        mergeList(field, dest, (List<?>) value);
                    } else if (value instanceof D_2 && field.get(dest) instanceof D_2) {
                        field.set(dest, mergeMessage((D_2) field.get(dest), (D_2) value));
                    } else if (!isDefault(value)) {
                        field.set(dest, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static void mergeList(Field field, Object dest, List<?> other) throws IllegalAccessException {
            if (other.isEmpty()) {
                return;
            }
            List<Object> mine = (List<Object>) field.get(dest);
            if (mine instanceof c_2 && !((c_2<?>) mine).p) {
                mine = ((G_2<Object>) mine).a(mine.size() + other.size());
            } else if (!(mine instanceof G_2)) {
                mine = mine == null ? new ArrayList<>() : new ArrayList<>(mine);
            }
            mine.addAll(other);
            field.set(dest, mine);
        }

        private static D_2 mergeMessage(D_2 mine, D_2 other) {
            D_2 target = mine;
            if (!mine.r()) {
                target = mine.v();
                c.a(mine.getClass()).a(target, mine);
            }
            c.a(other.getClass()).a(target, other);
            return target;
        }

        private static boolean isDefault(Object value) {
            if (value == null || Boolean.FALSE.equals(value) || "".equals(value) || l_2.q.equals(value)) {
                return true;
            }
            if (value instanceof Float || value instanceof Double) {
                return Double.doubleToRawLongBits(((Number) value).doubleValue()) == 0;
            }
            return value instanceof Number && ((Number) value).longValue() == 0
                    || value instanceof Character && (Character) value == 0;
        }
    }
}
