package rtsp;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.ParsingException;

/** Replacement for ExoPlayer's RtspMessageUtil; only the members the app's code uses. */
public final class MessageUtil {

    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final Pattern SESSION_HEADER = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    public static final String LINE_SEPARATOR = "\r\n";

    private static final Pattern DIGEST = Pattern.compile(
            "Digest realm=\"([^\"]*)\",\\s?(?:domain=\"([^\"]*)\",\\s?)?nonce=\"([^\"]*)\"(?:,\\s?opaque=\"([^\"]*)\")?");
    private static final Pattern BASIC = Pattern.compile("Basic realm=\"([^\"]*)\"");

    /** Method names by number; the numbers are the names in alphabetical order, 0 is unset. */
    private static final String[] METHODS = {
        null, "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD",
        "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"
    };

    private MessageUtil() {
    }

    public static String methodName(int method) {
        if (method <= 0 || method >= METHODS.length) {
            throw new IllegalStateException();
        }
        return METHODS[method];
    }

    public static int parseMethod(String name) {
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static Uri stripUserInfo(Uri uri) {
        if (uri.getUserInfo() == null) {
            return uri;
        }
        String authority = uri.getEncodedAuthority();
        return uri.buildUpon().encodedAuthority(authority.substring(authority.indexOf('@') + 1)).build();
    }

    public static SessionClient.Credentials parseCredentials(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || userInfo.indexOf(':') < 0) {
            return null;
        }
        int colon = userInfo.indexOf(':');
        return new SessionClient.Credentials(userInfo.substring(0, colon), userInfo.substring(colon + 1));
    }

    public static SessionClient.AuthInfo parseAuthHeader(String value) throws ParsingException {
        Matcher digest = DIGEST.matcher(value);
        if (digest.find()) {
            String opaque = digest.group(4);
            return new SessionClient.AuthInfo(2, digest.group(1), digest.group(3), opaque == null ? "" : opaque);
        }
        Matcher basic = BASIC.matcher(value);
        if (basic.matches()) {
            return new SessionClient.AuthInfo(1, basic.group(1), "", "");
        }
        throw ParsingException.malformed("Invalid WWW-Authenticate header " + value, null);
    }
}
