package recorder;

/** Replacement for the audio-record plugin's encoder enum; only the members the app's code uses. */
public enum EncoderType {
    WAV, AAC
}
