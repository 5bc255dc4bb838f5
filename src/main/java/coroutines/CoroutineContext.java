package coroutines;

import functions.BinaryFunction;

public interface CoroutineContext {
    Object fold(Object initial, BinaryFunction operation);

    CallController get(CoroutineKey coroutineKey);

    CoroutineContext minusKey(CoroutineKey coroutineKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
