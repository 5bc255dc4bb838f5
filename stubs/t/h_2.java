/** Replacement for androidx concurrent's AbstractResolvableFuture (R8 name); only the members the app's code uses. */
package t;

public abstract class h_2 {
    /** set. */
    public abstract void j(Object value);

    /** setException. */
    public abstract void k(Throwable error);
}
