package source;

/** Replacement for ExoPlayer's ProgressiveMediaPeriod; only the members the app's code uses. */
public abstract class ProgressiveSource {

    public common.SeekInfo seekInfo;
    public Object metadata;
    public long durationUs;
    public boolean hasLength;
    public boolean isLive;
    public int dataType;
    public boolean prepared;
    public Listener listener;

    public abstract void finishPrepare();

    /** Told of a timeline change. */
    public interface Listener {
        void onTimelineChanged(long durationUs, boolean isSeekable, boolean isLive);
    }
}
