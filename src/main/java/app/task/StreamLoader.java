package app.task;

import extractor.SeekIndex;

/** A progressive stream loader (older media-period form): the state that a kind-0 TaskRunnable updates. */
public abstract class StreamLoader {

    public SeekIndex seekIndex;
    public Object metadata;
    public long durationUs;
    public long length = -1;
    public boolean isLive;
    public int dataType;
    public boolean prepared;
    public Listener listener;

    public abstract void maybeFinishPrepare();

    /** Told of the refreshed source info. */
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }
}
