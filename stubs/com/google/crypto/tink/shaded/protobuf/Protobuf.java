package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for protobuf-lite's Protobuf schema registry; only the members the app's
 * code uses. Its schemas merge by reflection over the message's own instance fields.
 */
public final class Protobuf {
    /** The registry (Protobuf.getInstance()). */
    public static final Protobuf INSTANCE = new Protobuf();

    private final Map<Class<?>, Schema> schemas = new ConcurrentHashMap<>();

    /** The schema for a message class, made once and cached. */
    public Schema schemaFor(Class<?> cls) {
        return this.schemas.computeIfAbsent(cls, Schema::new);
    }

    /** Merges messages of one class the proto3 way. */
    public static final class Schema {
        private final List<Field> fields = new ArrayList<>();

        Schema(Class<?> cls) {
            // Unlike protobuf-lite, whose schemas come from each message's field info, this one
            // copies every non-static field declared below GeneratedMessageLite, proto field or
            // not.
            for (Class<?> c = cls; c != null && c != GeneratedMessageLite.class && c != Object.class; c = c.getSuperclass()) {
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
         * merged recursively.
         */
        public void mergeFrom(Object dest, Object src) {
            try {
                for (Field field : this.fields) {
                    Object value = field.get(src);
                    if (value instanceof List) {
                        mergeList(field, dest, (List<?>) value);
                    } else if (value instanceof GeneratedMessageLite && field.get(dest) instanceof GeneratedMessageLite) {
                        field.set(dest, mergeMessage((GeneratedMessageLite) field.get(dest), (GeneratedMessageLite) value));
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
            if (mine instanceof AbstractProtobufList && !((AbstractProtobufList<?>) mine).isMutable) {
                mine = ((Internal.ProtobufList<Object>) mine).mutableCopyWithCapacity(mine.size() + other.size());
            } else if (!(mine instanceof Internal.ProtobufList)) {
                mine = mine == null ? new ArrayList<>() : new ArrayList<>(mine);
            }
            mine.addAll(other);
            field.set(dest, mine);
        }

        private static GeneratedMessageLite mergeMessage(GeneratedMessageLite mine, GeneratedMessageLite other) {
            GeneratedMessageLite target = mine;
            if (!mine.isMutable()) {
                target = mine.newMutableInstance();
                INSTANCE.schemaFor(mine.getClass()).mergeFrom(target, mine);
            }
            INSTANCE.schemaFor(other.getClass()).mergeFrom(target, other);
            return target;
        }

        private static boolean isDefault(Object value) {
            if (value == null || Boolean.FALSE.equals(value) || "".equals(value) || ByteString.EMPTY.equals(value)) {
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
