package rtsp;

/** Replacement for ExoPlayer's RtspMessageChannel.Sender; only the members the app's code uses. */
public class MessageWriter {

    public final java.io.OutputStream output;

    public MessageWriter(java.io.OutputStream output) {
        this.output = output;
    }
}
