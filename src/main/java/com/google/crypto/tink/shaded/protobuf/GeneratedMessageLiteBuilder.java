/*
 * Builds a protobuf-lite message by editing one mutable instance in place: buildPartial freezes it
 * and hands it out, and copyOnWrite swaps in a fresh copy before the next merge, so a returned
 * message is never changed later. The immutable defaultInstance is the template for copies and the
 * source of cloned builders.
 */
package com.google.crypto.tink.shaded.protobuf;

public abstract class GeneratedMessageLiteBuilder extends AbstractMessageLite.Builder {
    public GeneratedMessageLite instance;
    public final GeneratedMessageLite defaultInstance;

    public GeneratedMessageLiteBuilder(GeneratedMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Copies start from the default, so it must stay immutable.
        if (defaultInstance.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        this.instance = defaultInstance.newMutableInstance();
    }

    public static void mergeFromInstance(Object dest, Object src) {
        Protobuf.INSTANCE.schemaFor(dest.getClass()).mergeFrom(dest, src);
    }

    @Override
    public GeneratedMessageLite buildPartialMessage() {
        return buildPartial();
    }

    @Override
    public GeneratedMessageLiteBuilder clone() {
        return cloneBuilder();
    }

    /**
     * Like buildPartial(), but throws UninitializedMessageException when
     * GeneratedMessageLite.isInitialized(result, true) rejects the result.
     */
    public final GeneratedMessageLite build() {
        GeneratedMessageLite result = buildPartial();
        if (GeneratedMessageLite.isInitialized(result, true)) {
            return result;
        }
        throw new UninitializedMessageException();
    }

    public final GeneratedMessageLite buildPartial() {
        if (!this.instance.isMutable()) {
            return this.instance;
        }
        // Freezing in place avoids a copy; the caller and the builder now share this object.
        this.instance.makeImmutable();
        return this.instance;
    }

    public final GeneratedMessageLiteBuilder cloneBuilder() {
        // Pointing the new builder at the frozen message makes its first merge copy, so neither
        // builder's edits reach the other.
        GeneratedMessageLiteBuilder builder = this.defaultInstance.newBuilderForType();
        builder.instance = buildPartial();
        return builder;
    }

    /**
     * When instance is immutable, it is swapped for a fresh mutable copy holding its fields, so
     * later merges leave the object buildPartial() returned unchanged.
     */
    public final void copyOnWrite() {
        if (this.instance.isMutable()) {
            return;
        }
        GeneratedMessageLite copy = this.defaultInstance.newMutableInstance();
        mergeFromInstance(copy, this.instance);
        this.instance = copy;
    }

    public final void mergeFrom(GeneratedMessageLite message) {
        // Merging the default instance is a no-op.
        if (this.defaultInstance.equals(message)) {
            return;
        }
        // Without this, a merge after buildPartial would alter the message already returned.
        copyOnWrite();
        mergeFromInstance(this.instance, message);
    }
}
