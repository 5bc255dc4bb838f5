package common;

/** Replacement for ExoPlayer's SeekMap.Unseekable; only the members the app's code uses. */
public class UnseekableInfo implements SeekInfo {

    private final long durationUs;

    public UnseekableInfo(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long durationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
