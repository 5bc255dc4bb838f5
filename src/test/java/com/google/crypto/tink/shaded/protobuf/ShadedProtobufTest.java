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

    static final class Msg extends D_2 {
        static final Msg DEFAULT = new Msg();
        static {
            DEFAULT.s();
        }
        int id;
        String name = "";
        List<String> tags = new ArrayList<>();
        Msg child;
        boolean missingRequired;

        @Override public D_2 v() { return new Msg(); }
        @Override public B_2 u() { return new Builder(DEFAULT); }
        @Override public X_2 b() { return DEFAULT; }
        @Override public k_2 i() { return new k_2(name.getBytes()); }
        @Override protected boolean hasRequiredFields() { return !missingRequired; }
    }

    static final class Builder extends B_2 {
        Builder(D_2 defaultInstance) {
            super(defaultInstance);
        }
    }

    /** A list field that records the capacity it was copied with. */
    static final class Tags extends c_2<String> {
        final List<String> items;
        final int capacity;

        Tags(int capacity, List<String> items) {
            this.capacity = capacity;
            this.items = new ArrayList<>(items);
        }

        @Override public String get(int index) { return items.get(index); }
        @Override public int size() { return items.size(); }
        @Override public G_2<String> a(int capacity) { return new Tags(capacity, items); }
    }

    static final class Holder {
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
        assertThrows(IllegalArgumentException.class, () -> new Builder(new Msg()));
    }

    @Test
    public void buildFreezesOnceAndMergesCopyOnWrite() {
        Builder builder = new Builder(Msg.DEFAULT);
        builder.i(msg(1, "a", "x"));
        Msg first = (Msg) builder.c();
        assertFalse(first.r());
        assertSame(first, builder.f());
        builder.i(Msg.DEFAULT);
        assertSame(first, builder.f());

        builder.i(msg(0, "b", "y"));
        Msg second = (Msg) builder.f();
        assertNotSame(first, second);
        assertEquals("a", first.name);
        assertEquals(List.of("x"), first.tags);
        assertEquals(1, second.id);
        assertEquals("b", second.name);
        assertEquals(List.of("x", "y"), second.tags);
    }

    @Test
    public void buildChecksRequiredFields() {
        Builder builder = new Builder(Msg.DEFAULT);
        assertSame(builder.f(), builder.e());
        Msg incomplete = new Msg();
        incomplete.missingRequired = true;
        builder.i(incomplete);
        assertThrows(m0_2.class, builder::e);
    }

    @Test
    public void cloneStartsFromTheBuiltMessage() {
        Builder builder = new Builder(Msg.DEFAULT);
        builder.i(msg(5, "n"));
        B_2 copy = builder.clone();
        assertTrue(copy instanceof Builder);
        assertSame(builder.f(), copy.q);
        copy.i(msg(6, ""));
        assertEquals(5, ((Msg) builder.f()).id);
        assertEquals(6, ((Msg) copy.f()).id);
    }

    @Test
    public void mergeRecursesIntoSubMessages() {
        Msg dst = msg(1, "");
        dst.child = msg(2, "a");
        Msg src = msg(0, "s");
        src.child = msg(0, "b", "t");
        B_2.j(dst, src);
        assertEquals(1, dst.id);
        assertEquals("s", dst.name);
        assertEquals(2, dst.child.id);
        assertEquals("b", dst.child.name);
        assertEquals(List.of("t"), dst.child.tags);
    }

    @Test
    public void lazyFieldKeepsFirstValueAndSerializesOnce() {
        L_2 field = new L_2();
        assertSame(l_2.q, field.b());
        Msg value = msg(1, "v");
        assertSame(value, field.a(value));
        assertSame(value, field.a(msg(2, "w")));

        L_2 set = new L_2();
        set.a = value;
        assertEquals(new k_2("v".getBytes()), set.b());
        assertSame(set.b(), set.b());
    }

    @Test
    public void lazyFieldEqualityFillsTheEmptySide() {
        assertEquals(new L_2(), new L_2());
        L_2 set = new L_2();
        set.a = Msg.DEFAULT;
        L_2 empty = new L_2();
        assertEquals(set, empty);
        assertSame(Msg.DEFAULT, empty.a);
        L_2 other = new L_2();
        other.a = msg(1, "o");
        assertFalse(set.equals(other));
    }

    @Test
    public void listFieldIsCopiedWithRoomOnlyWhenFrozen() throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        long offset = ((Unsafe) theUnsafe.get(null)).objectFieldOffset(Holder.class.getDeclaredField("list"));
        Holder holder = new Holder();
        Tags mutable = new Tags(0, List.of());
        holder.list = mutable;
        assertSame(mutable, M_2.a(offset, holder));
        assertSame(mutable, holder.list);

        mutable.p = false;
        Tags grown = (Tags) M_2.a(offset, holder);
        assertEquals(10, grown.capacity);
        assertSame(grown, holder.list);

        Tags four = new Tags(0, List.of("a", "b", "c", "d"));
        four.p = false;
        holder.list = four;
        Tags doubled = (Tags) M_2.a(offset, holder);
        assertEquals(8, doubled.capacity);
        assertEquals(four, doubled);
        assertSame(doubled, holder.list);
    }
}
