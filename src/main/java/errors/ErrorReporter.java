package errors;

import result.ThrowableWrapper;

/** Turns a caught Throwable into the failure value that the callers test with instanceof. */
public final class ErrorReporter {

    public static Object createFailure(Throwable throwable) {
        return new ThrowableWrapper(throwable);
    }
}
