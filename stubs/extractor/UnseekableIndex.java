package extractor;

/** Replacement for an older ExoPlayer SeekMap.Unseekable; only the members the app's code uses. */
public class UnseekableIndex implements SeekIndex {

    private final long durationUs;

    public UnseekableIndex(long durationUs) {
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
