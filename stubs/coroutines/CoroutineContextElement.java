package coroutines;

/** Replacement for Kotlin's CoroutineContext.Element; only the members the app's code uses. */
public interface CoroutineContextElement extends CoroutineContext {

    CoroutineContextKey getKey();
}
