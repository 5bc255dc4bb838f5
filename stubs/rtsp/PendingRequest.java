package rtsp;

/** Replacement for ExoPlayer's RtspRequest; only the members the app's code uses. */
public class PendingRequest {

    public final int method;

    public PendingRequest(int method) {
        this.method = method;
    }
}
