package playback;

/** Replacement for ExoPlayer's DecoderCounters; only the members the app's code uses. */
public class DecoderStats {
}
