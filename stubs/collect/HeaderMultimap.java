package collect;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement for Guava's ImmutableListMultimap; only the members the app's code uses. */
public class HeaderMultimap {

    public final FixedMap backingMap;

    /** Freezes the given key to values map, keeping key order and value order. */
    public HeaderMultimap(Map<String, ? extends Collection<String>> map) {
        Map<String, FixedList<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, ? extends Collection<String>> entry : map.entrySet()) {
            copy.put(entry.getKey(), new FixedList<>(entry.getValue().toArray()));
        }
        backingMap = new FixedMap(copy);
    }

    public FixedList get(String key) {
        FixedList values = (FixedList) backingMap.get(key);
        return values == null ? PackedList.EMPTY : values;
    }
}
