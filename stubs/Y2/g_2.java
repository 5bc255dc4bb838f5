/** Replacement for media3's AsynchronousMediaCodecCallback (R8 name); only the members the app's code uses. */
package Y2;

public abstract class g_2 {
    public final Object a = new Object();
    public boolean l;
    public long k;
    public IllegalStateException m;

    /** flushInternal. */
    public abstract void b();
}
