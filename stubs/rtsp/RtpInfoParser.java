package rtsp;

import android.net.Uri;

import base.TimeUtil;
import collect.ListBuilder;
import collect.PackedList;
import media.ParsingException;

/** Replacement for ExoPlayer's RtspTrackTiming parser; only the members the app's code uses. */
public final class RtpInfoParser {

    private RtpInfoParser() {
    }

    public static PackedList parse(String rtpInfo, Uri sessionUri) throws ParsingException {
        ListBuilder timings = new ListBuilder();
        for (String entry : rtpInfo.split(",")) {
            Uri uri = null;
            int seq = -1;
            long rtpTime = TimeUtil.TIME_UNSET;
            for (String pair : entry.split(";")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    throw ParsingException.malformed(pair, null);
                }
                String name = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                try {
                    switch (name) {
                        case "url":
                            uri = resolve(sessionUri, value);
                            break;
                        case "seq":
                            seq = Integer.parseInt(value);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(value);
                            break;
                        default:
                            throw ParsingException.malformed(name, null);
                    }
                } catch (NumberFormatException e) {
                    throw ParsingException.malformed(value, e);
                }
            }
            if (uri == null || (seq == -1 && rtpTime == TimeUtil.TIME_UNSET)) {
                throw ParsingException.malformed(entry, null);
            }
            timings.add(new TrackTiming(uri, seq, rtpTime));
        }
        return timings.build();
    }

    private static Uri resolve(Uri sessionUri, String url) {
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return uri;
        }
        return url.startsWith("/")
                ? sessionUri.buildUpon().encodedPath(url).build()
                : sessionUri.buildUpon().appendEncodedPath(url).build();
    }

    /** One RTP-Info entry. */
    public static final class TrackTiming {

        public final Uri uri;
        public final int seq;
        public final long rtpTime;

        public TrackTiming(Uri uri, int seq, long rtpTime) {
            this.uri = uri;
            this.seq = seq;
            this.rtpTime = rtpTime;
        }
    }
}
