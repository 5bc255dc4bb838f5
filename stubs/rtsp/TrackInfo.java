package rtsp;

/** Replacement for ExoPlayer's RtspMediaTrack; only the members the app's code uses. */
public final class TrackInfo {

    public final MediaDescription media;
    public final android.net.Uri sessionUri;

    public TrackInfo(MediaDescription media, android.net.Uri sessionUri) {
        this.media = media;
        this.sessionUri = sessionUri;
    }
}
