package common;

/** Replacement for ExoPlayer's SeekMap; only the members the app's code uses. */
public interface SeekInfo {
    long durationUs();

    boolean isSeekable();
}
