package protocol;

/**
 * Replacement for ExoPlayer's RtspClient.MessageSender and RtspResponse in one class; only the members the
 * app's code uses. The sender's own steps throw until a caller overrides them.
 */
public class Envelope {

    public int number;
    public rtsp.Headers headers;
    public Object content;

    public Envelope(int number, rtsp.Headers headers, Object content) {
        this.number = number;
        this.headers = headers;
        this.content = content;
    }

    public rtsp.PendingRequest newRequest(int method, String sessionId, collect.FixedMap extraHeaders, android.net.Uri uri) {
        throw new UnsupportedOperationException();
    }

    public void send(rtsp.PendingRequest request) {
        throw new UnsupportedOperationException();
    }

    public void resendLast() {
        throw new UnsupportedOperationException();
    }
}
