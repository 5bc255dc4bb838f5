package audio;

/** Replacement for ExoPlayer's AudioSink.AudioTrackConfig; only the members the app's code uses. */
public class AudioTrackConfig {
}
