/*
 * Base class for a context entry that is itself a one-element context. It keeps its key, folds by
 * applying the operation once to itself, and hands lookup, removal and combining to
 * CoroutineContextElementDefaults.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

public abstract class AbstractCoroutineContextElement implements CoroutineContextElement {
    /**
     * Set only in the constructor and returned by getKey, so each subclass fixes its key when it
     * is built.
     */
    public final CoroutineContextKey key;

    public AbstractCoroutineContextElement(CoroutineContextKey key) {
        this.key = key;
    }

    @Override // coroutines.CoroutineContext
    public final Object fold(Object initial, Function2 operation) {
        // A single element folds in one step; for example, initial 0 and an operation returning
        // the initial plus 1 give 1.
        return operation.invoke(initial, this);
    }

    @Override // coroutines.CoroutineContextElement, coroutines.CoroutineContext
    public CoroutineContextElement get(CoroutineContextKey key) {
        return CoroutineContextElementDefaults.get(this, key);
    }

    @Override // coroutines.CoroutineContextElement
    public final CoroutineContextKey getKey() {
        return this.key;
    }

    @Override // coroutines.CoroutineContext
    public CoroutineContext minusKey(CoroutineContextKey key) {
        return CoroutineContextElementDefaults.minusKey(this, key);
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContextElementDefaults.plus(this, context);
    }
}
