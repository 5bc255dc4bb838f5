/** Replacement for firebase's LazySet (R8 name); only the members the app's code uses. */
package J4;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class o_2 {
    /** Providers queued until the values are built. */
    public Set<Object> a = ConcurrentHashMap.newKeySet();
    /** The resolved values; null until built. */
    public volatile Set<Object> b;
}
