package rtsp;

/** Replacement for ExoPlayer's RtspMediaSource.RtspPlaybackException; only the members the app's code uses. */
public class RtspPlaybackException extends java.io.IOException {

    public RtspPlaybackException(String message) {
        super(message);
    }

    public RtspPlaybackException(Throwable cause) {
        super(cause);
    }
}
