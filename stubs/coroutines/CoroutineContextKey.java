package coroutines;

/** Replacement for Kotlin's CoroutineContext.Key: a marker for an element's key. */
public interface CoroutineContextKey {
}
