package rtsp;

import collect.FixedList;
import collect.HeaderMultimap;

/** Replacement for ExoPlayer's RtspHeaders; only the members the app's code uses. */
public final class Headers {

    private static final String[] NAMES = {
        "Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
        "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
        "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate", "Proxy-Require",
        "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
        "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"
    };

    public final HeaderMultimap entries;

    public Headers(HeaderBuilder builder) {
        entries = new HeaderMultimap(builder.entries);
    }

    /** The last value stored under the header's canonical name, or null. */
    public String value(String name) {
        FixedList values = entries.get(canonicalName(name));
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }

    /** The standard spelling of a known header name (ASCII case ignored), otherwise the name itself. */
    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (asciiEqualsIgnoreCase(known, name)) {
                return known;
            }
        }
        return name;
    }

    private static boolean asciiEqualsIgnoreCase(String a, String b) {
        if (a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            if (lower(a.charAt(i)) != lower(b.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static char lower(char c) {
        return c >= 'A' && c <= 'Z' ? (char) (c + ('a' - 'A')) : c;
    }
}
