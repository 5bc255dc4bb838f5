/*
 * A context with no elements, shared through INSTANCE. Folding returns the initial value
 * untouched, lookup finds nothing, removal returns the same object, and plus returns the other
 * context, so plus treats it as the identity.
 */
package coroutines;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override // coroutines.CoroutineContext
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override // coroutines.CoroutineContext
    public CoroutineContextElement get(CoroutineContextKey key) {
        // A null key still throws, even though nothing is looked up.
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    public int hashCode() {
        // A constant hash, so every empty context hashes alike.
        return 0;
    }

    @Override // coroutines.CoroutineContext
    public CoroutineContext minusKey(CoroutineContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override // coroutines.CoroutineContext
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    public String toString() {
        return "EmptyCoroutineContext";
    }
}
