package rtsp;

/** Replacement for ExoPlayer's SessionDescription; only the members the app's code uses. */
public final class SessionDescription {

    public final java.util.Map<String, String> attributes;
    public final collect.PackedList media;

    public SessionDescription(java.util.Map<String, String> attributes, collect.PackedList media) {
        this.attributes = attributes;
        this.media = media;
    }
}
