package collect;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Replacement for Guava's ImmutableMap (insertion order kept); only the members the app's code uses. */
public class FixedMap {

    public static final FixedMap EMPTY = new FixedMap(Collections.emptyMap());

    private final Map<Object, Object> entries;

    FixedMap(Map<?, ?> entries) {
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    Object get(Object key) {
        return entries.get(key);
    }

    public KeySet keySet() {
        return new KeySet(entries);
    }

    /** The keys of a FixedMap, in insertion order. */
    public static final class KeySet {

        private final Map<Object, Object> entries;

        KeySet(Map<Object, Object> entries) {
            this.entries = entries;
        }

        public Iterator iterate() {
            return entries.keySet().iterator();
        }
    }
}
