package rtsp;

/** Replacement for ExoPlayer's MediaDescription; only the members the app's code uses. */
public final class MediaDescription {

    public final String mediaType;
    public final RtpMap rtpMap;

    public MediaDescription(String mediaType, RtpMap rtpMap) {
        this.mediaType = mediaType;
        this.rtpMap = rtpMap;
    }

    /** The a=rtpmap attribute of a media section. */
    public static final class RtpMap {

        public final int payloadType;
        public final String encoding;
        public final int clockRate;

        public RtpMap(int payloadType, String encoding, int clockRate) {
            this.payloadType = payloadType;
            this.encoding = encoding;
            this.clockRate = clockRate;
        }
    }
}
