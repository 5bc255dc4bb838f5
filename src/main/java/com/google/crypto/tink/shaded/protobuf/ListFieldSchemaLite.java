package com.google.crypto.tink.shaded.protobuf;

public final class ListFieldSchemaLite {
    /**
     * If the list is not mutable, it is replaced by list.mutableCopyWithCapacity(10) when empty,
     * or else by list.mutableCopyWithCapacity(2 × size) (8 for size 4). The replacement is stored
     * back at offset.
     */
    public static Internal.ProtobufList mutableListAt(long offset, Object message) {
        Internal.ProtobufList list = (Internal.ProtobufList) UnsafeUtil.MEMORY_ACCESSOR.getObject(offset, message);
        if (!((AbstractProtobufList) list).isMutable) {
            int listSize = list.size();
            list = list.mutableCopyWithCapacity(listSize == 0 ? 10 : listSize * 2);
            UnsafeUtil.putObject(offset, message, list);
        }
        return list;
    }
}
