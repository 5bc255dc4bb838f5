package collect;

/** Replacement for Guava's RegularImmutableList; only the members the app's code uses. */
public class PackedList<E> extends FixedList<E> {

    public static final PackedList EMPTY = new PackedList(new Object[0]);

    public final int count;

    PackedList(Object[] items) {
        super(items);
        count = items.length;
    }
}
