/*
 * Single shared key object with no state of its own.
 */
package coroutines;

public final class ContextKey implements CoroutineContextKey {
    public static final ContextKey INSTANCE = new ContextKey();
}
