package recorder;

/** Replacement for the audio-record plugin's record config; only the members the app's code uses. */
public class RecordConfig {
    public int sampleRate;
}
