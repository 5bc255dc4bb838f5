package collect;

import java.util.ArrayList;
import java.util.List;

/** Replacement for Guava's ImmutableList.Builder; only the members the app's code uses. */
public final class ListBuilder {

    private final List<Object> items = new ArrayList<>();

    public ListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public PackedList build() {
        return new PackedList(items.toArray());
    }
}
