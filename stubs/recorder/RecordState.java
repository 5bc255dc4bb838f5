package recorder;

/** Replacement for the audio-record plugin's record state; only the members the app's code uses. */
public enum RecordState {
    Recording, Paused, Stopped
}
