package dispatch;

/** Replacement for ExoPlayer's RtspClient.MessageListener; only the members the app's code uses. */
public class MessageCallback {
    public rtsp.SessionClient client;
}
