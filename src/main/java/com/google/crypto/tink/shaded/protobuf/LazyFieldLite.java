package com.google.crypto.tink.shaded.protobuf;

public class LazyFieldLite {

    /**
     * Volatile so the double-checked locking below publishes value and memoizedBytes to other
     * threads.
     */
    public volatile MessageLite value;

    public volatile ByteString.LiteralByteString memoizedBytes;

    /**
     * The first value wins. Once value is set, later calls ignore defaultInstance and return the
     * stored one.
     */
    public final MessageLite getValue(MessageLite defaultInstance) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        this.value = defaultInstance;
                        this.memoizedBytes = ByteString.EMPTY;
                    } catch (InvalidProtocolBufferException e) {
                        this.value = defaultInstance;
                        this.memoizedBytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    /**
     * Computed once, from value or as ByteString.EMPTY when value is null, then reused.
     */
    public final ByteString toByteString() {
        if (this.memoizedBytes != null) {
            return this.memoizedBytes;
        }
        synchronized (this) {
            if (this.memoizedBytes != null) {
                return this.memoizedBytes;
            }
            if (this.value == null) {
                this.memoizedBytes = ByteString.EMPTY;
            } else {
                this.memoizedBytes = ((AbstractMessageLite) this.value).toByteString();
            }
            return this.memoizedBytes;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LazyFieldLite)) {
            return false;
        }
        LazyFieldLite otherField = (LazyFieldLite) other;
        MessageLiteOrBuilder value = this.value;
        MessageLiteOrBuilder otherValue = otherField.value;
        if (value == null && otherValue == null) {
            return toByteString().equals(otherField.toByteString());
        } else if (value != null && otherValue != null) {
            return value.equals(otherValue);
        } else {
            // When only one side holds a value, the other side is filled via
            // getValue(value.getDefaultInstanceForType()) before comparing.
            if (value != null) {
                return value.equals(otherField.getValue(value.getDefaultInstanceForType()));
            }
            return getValue(otherValue.getDefaultInstanceForType()).equals(otherValue);
        }
    }

    @Override
    public final int hashCode() {
        // Equal objects may hold different forms (value versus memoizedBytes), and a constant keeps hashCode
        // consistent with equals.
        return 1;
    }
}
