/** Replacement for androidx concurrent's AbstractResolvableFuture; only the members the app's code uses. */
package androidx.concurrent.futures;

public abstract class AbstractResolvableFuture {
    public abstract void set(Object value);

    public abstract void setException(Throwable error);
}
