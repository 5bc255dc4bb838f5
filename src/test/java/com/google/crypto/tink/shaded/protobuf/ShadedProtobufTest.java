/*
 * Tests a trimmed protobuf-lite runtime under tink's shaded package. Msg is a minimal
 * GeneratedMessageLite with a frozen DEFAULT, and MsgBuilder wraps it. The tests cover
 * copy-on-write builds after a freeze, required-field checks on build, builder clones and
 * field-wise merging into sub-messages. They also check that LazyFieldLite keeps its first value
 * and caches its bytes, and that ListFieldSchemaLite swaps a frozen list for a larger copy through
 * a raw field offset.
 */
package com.google.crypto.tink.shaded.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sun.misc.Unsafe;

public class ShadedProtobufTest {

    static final class Msg extends GeneratedMessageLite {
        /**
         * DEFAULT is frozen in the static initializer because the builder constructor rejects a
         * mutable default instance, as the first test checks.
         */
        static final Msg DEFAULT = new Msg();
        static {
            DEFAULT.makeImmutable();
        }
        int id;
        String name = "";
        List<String> tags = new ArrayList<>();
        Msg child;
        boolean missingRequired;

        @Override public Msg newMutableInstance() { return new Msg(); }
        @Override public MsgBuilder newBuilderForType() { return new MsgBuilder(DEFAULT); }
        @Override public Msg getDefaultInstanceForType() { return DEFAULT; }
        /**
         * Only the name is serialized, using the platform default charset, which is enough for the
         * lazy-field tests to compare bytes.
         */
        @Override public ByteString.LiteralByteString toByteString() { return new ByteString.LiteralByteString(name.getBytes()); }
        /**
         * Setting missingRequired makes hasRequiredFields false, which is how
         * buildChecksRequiredFields makes build() throw.
         */
        @Override protected boolean hasRequiredFields() { return !missingRequired; }
    }

    static final class MsgBuilder extends GeneratedMessageLiteBuilder {
        MsgBuilder(Msg defaultInstance) {
            super(defaultInstance);
        }
    }

    /** A list field that records the capacity it was copied with. */
    static final class Tags extends AbstractProtobufList<String> {
        /**
         * items is copied into a new ArrayList, so a copy never shares the source's backing list;
         * capacity only records the requested size for the assertions.
         */
        final List<String> items;
        final int capacity;

        Tags(int capacity, List<String> items) {
            this.capacity = capacity;
            this.items = new ArrayList<>(items);
        }

        @Override public String get(int index) { return items.get(index); }
        @Override public int size() { return items.size(); }
        @Override public Tags mutableCopyWithCapacity(int capacity) { return new Tags(capacity, items); }
    }

    static final class Holder {
        /**
         * The list field is reached through its Unsafe offset, not by name.
         */
        Object list;
    }

    private static Msg msg(int id, String name, String... tags) {
        Msg msg = new Msg();
        msg.id = id;
        msg.name = name;
        msg.tags.addAll(List.of(tags));
        return msg;
    }

    @Test
    public void builderNeedsImmutableDefaultInstance() {
        assertThrows(IllegalArgumentException.class, () -> new MsgBuilder(new Msg()));
    }

    @Test
    public void buildFreezesOnceAndMergesCopyOnWrite() {
        var builder = new MsgBuilder(Msg.DEFAULT);
        builder.mergeFrom(msg(1, "a", "x"));
        // buildPartialMessage freezes the instance; buildPartial then returns that same object,
        // and merging the default leaves it in place without a copy.
        Msg first = (Msg) builder.buildPartialMessage();
        assertFalse(first.isMutable());
        assertSame(first, builder.buildPartial());
        builder.mergeFrom(Msg.DEFAULT);
        assertSame(first, builder.buildPartial());

        // Merging real data after the freeze writes into a fresh copy, so first keeps "a" and [x].
        // The source id 0 does not overwrite 1, the name becomes "b" and tags append to [x, y].
        builder.mergeFrom(msg(0, "b", "y"));
        Msg second = (Msg) builder.buildPartial();
        assertNotSame(first, second);
        assertEquals("a", first.name);
        assertEquals(List.of("x"), first.tags);
        assertEquals(1, second.id);
        assertEquals("b", second.name);
        assertEquals(List.of("x", "y"), second.tags);
    }

    @Test
    public void buildChecksRequiredFields() {
        var builder = new MsgBuilder(Msg.DEFAULT);
        // With no required field missing, build() returns the same instance as buildPartial().
        assertSame(builder.buildPartial(), builder.build());
        Msg incomplete = new Msg();
        incomplete.missingRequired = true;
        builder.mergeFrom(incomplete);
        assertThrows(UninitializedMessageException.class, builder::build);
    }

    @Test
    public void cloneStartsFromTheBuiltMessage() {
        var builder = new MsgBuilder(Msg.DEFAULT);
        builder.mergeFrom(msg(5, "n"));
        var copy = builder.clone();
        assertTrue(copy instanceof MsgBuilder);
        // The clone starts from the builder's built message itself; its later merge copies first,
        // so the builder keeps id 5 while the clone gets 6.
        assertSame(builder.buildPartial(), copy.instance);
        copy.mergeFrom(msg(6, ""));
        assertEquals(5, ((Msg) builder.buildPartial()).id);
        assertEquals(6, ((Msg) copy.buildPartial()).id);
    }

    @Test
    public void mergeRecursesIntoSubMessages() {
        Msg dst = msg(1, "");
        dst.child = msg(2, "a");
        Msg src = msg(0, "s");
        src.child = msg(0, "b", "t");
        // The child is merged field by field, not replaced: dst.child keeps id 2, takes name "b"
        // and gains tag "t", while the source's zero id leaves dst.id at 1.
        GeneratedMessageLiteBuilder.mergeFromInstance(dst, src);
        assertEquals(1, dst.id);
        assertEquals("s", dst.name);
        assertEquals(2, dst.child.id);
        assertEquals("b", dst.child.name);
        assertEquals(List.of("t"), dst.child.tags);
    }

    @Test
    public void lazyFieldKeepsFirstValueAndSerializesOnce() {
        var field = new LazyFieldLite();
        // A field with no value serializes to ByteString.EMPTY, and getValue returns the first
        // value given on every later call.
        assertSame(ByteString.EMPTY, field.toByteString());
        Msg value = msg(1, "v");
        assertSame(value, field.getValue(value));
        assertSame(value, field.getValue(msg(2, "w")));

        var set = new LazyFieldLite();
        set.value = value;
        assertEquals(new ByteString.LiteralByteString("v".getBytes()), set.toByteString());
        // The bytes are produced once and cached, so repeated calls return the same ByteString.
        assertSame(set.toByteString(), set.toByteString());
    }

    @Test
    public void lazyFieldEqualityFillsTheEmptySide() {
        assertEquals(new LazyFieldLite(), new LazyFieldLite());
        var set = new LazyFieldLite();
        set.value = Msg.DEFAULT;
        var empty = new LazyFieldLite();
        // Comparing a set field with an empty one fills the empty side, here with Msg.DEFAULT,
        // before comparing.
        assertEquals(set, empty);
        assertSame(Msg.DEFAULT, empty.value);
        var other = new LazyFieldLite();
        other.value = msg(1, "o");
        assertFalse(set.equals(other));
    }

    @Test
    public void listFieldIsCopiedWithRoomOnlyWhenFrozen() throws Exception {
        // theUnsafe is read reflectively only to get the byte offset of Holder.list, the form in
        // which mutableListAt takes the field.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        long offset = ((Unsafe) theUnsafe.get(null)).objectFieldOffset(Holder.class.getDeclaredField("list"));
        Holder holder = new Holder();
        Tags mutable = new Tags(0, List.of());
        holder.list = mutable;
        // A list still mutable is returned as is and left in the holder.
        assertSame(mutable, ListFieldSchemaLite.mutableListAt(offset, holder));
        assertSame(mutable, holder.list);

        // A frozen empty list is replaced by a copy with capacity 10, and the copy is written back
        // into the holder.
        mutable.isMutable = false;
        Tags grown = (Tags) ListFieldSchemaLite.mutableListAt(offset, holder);
        assertEquals(10, grown.capacity);
        assertSame(grown, holder.list);

        Tags four = new Tags(0, List.of("a", "b", "c", "d"));
        four.isMutable = false;
        holder.list = four;
        // A frozen list of 4 is copied with capacity 8, twice its size, with equal contents.
        Tags doubled = (Tags) ListFieldSchemaLite.mutableListAt(offset, holder);
        assertEquals(8, doubled.capacity);
        assertEquals(four, doubled);
        assertSame(doubled, holder.list);
    }
}
