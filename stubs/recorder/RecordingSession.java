package recorder;

/** Replacement for the audio-record plugin's recorder; only the members the app's code uses. */
public class RecordingSession {
    public volatile RecordState state;
    public android.media.AudioRecord audioRecord;
    public EncoderType encoderType;
    public encoding.WavWriter wavWriter;
    public encoding.EncoderQueue encoderQueue;
    public long recordedBytes;
    public RecordConfig config;
    public io.flutter.plugin.common.MethodChannel channel;
}
