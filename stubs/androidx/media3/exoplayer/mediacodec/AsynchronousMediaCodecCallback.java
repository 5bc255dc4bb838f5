/** Replacement for media3's AsynchronousMediaCodecCallback; only the members the app's code uses. */
package androidx.media3.exoplayer.mediacodec;

public abstract class AsynchronousMediaCodecCallback {
    public final Object lock = new Object();
    public boolean shutDown;
    public long pendingFlushCount;
    public IllegalStateException internalException;

    public abstract void flushInternal();
}
