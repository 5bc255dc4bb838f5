package encoding;

/** Replacement for the audio-record plugin's WAV writer; only the members the app's code uses. */
public class WavWriter {
    public boolean isOpen;
    public java.io.FileOutputStream outputStream;
    public long dataLength;
}
