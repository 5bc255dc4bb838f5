package coroutines;

import support.ErrorReporter;

import functions.BinaryFunction;

public abstract class AbstractCoroutineContextElement implements CallController {
    public final CoroutineKey key;

    public AbstractCoroutineContextElement(CoroutineKey coroutineKey) {
        this.key = coroutineKey;
    }

    @Override // coroutines.CoroutineContext
    public final Object fold(Object initial, BinaryFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override // coroutines.CallController, coroutines.CoroutineContext
    public CallController get(CoroutineKey key) {
        return ErrorReporter.get(this, key);
    }

    @Override // coroutines.CallController
    public final CoroutineKey getKey() {
        return this.key;
    }

    @Override // coroutines.CoroutineContext
    public CoroutineContext minusKey(CoroutineKey coroutineKey) {
        return ErrorReporter.minusKey(this, coroutineKey);
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return ErrorReporter.plus(this, coroutineContext);
    }
}
