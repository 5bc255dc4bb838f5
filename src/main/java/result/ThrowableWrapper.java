package result;

/** A failed outcome: holds the Throwable in place of a value. */
public final class ThrowableWrapper {

    public final Throwable exception;

    public ThrowableWrapper(Throwable exception) {
        this.exception = exception;
    }
}
