package coroutines;

/** Replacement for Kotlin's CoroutineContext.Element; only the members the app's code uses. */
public interface CallController extends CoroutineContext {

    CoroutineKey getKey();
}
