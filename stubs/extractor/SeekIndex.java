package extractor;

/** Replacement for an older ExoPlayer SeekMap; only the members the app's code uses. */
public interface SeekIndex {
    long durationUs();

    boolean isSeekable();
}
