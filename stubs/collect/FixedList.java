package collect;

import java.util.AbstractList;
import java.util.Collection;

/** Replacement for Guava's ImmutableList; only the members the app's code uses. */
public class FixedList<E> extends AbstractList<E> {

    private final Object[] items;

    FixedList(Object[] items) {
        this.items = items;
    }

    public static <E> FixedList<E> copyOf(Collection<? extends E> c) {
        if (c instanceof FixedList) {
            return (FixedList<E>) c;
        }
        // Nulls pass here; Guava's copyOf throws NullPointerException on them.
        return new FixedList<>(c.toArray());
    }

    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
