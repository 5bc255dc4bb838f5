package coroutines;

public final class ContextKey implements CoroutineKey {
    public static final ContextKey INSTANCE = new ContextKey();
}
