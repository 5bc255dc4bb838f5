package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.TimeUtil;
import media.ParsingException;

/** Replacement for ExoPlayer's RtspSessionTiming; only the members the app's code uses. */
public final class SessionTiming {

    public static final SessionTiming DEFAULT = new SessionTiming(0, TimeUtil.TIME_UNSET);

    private static final Pattern RANGE = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");

    public final long startMs;
    public final long stopMs;

    private SessionTiming(long startMs, long stopMs) {
        this.startMs = startMs;
        this.stopMs = stopMs;
    }

    public static SessionTiming parse(String range) throws ParsingException {
        Matcher matcher = RANGE.matcher(range);
        if (!matcher.matches()) {
            throw ParsingException.malformed(range, null);
        }
        try {
            String start = matcher.group(1);
            long startMs = start.equals("now") ? 0 : (long) (Float.parseFloat(start) * 1000);
            long stopMs = TimeUtil.TIME_UNSET;
            if (matcher.group(2) != null) {
                stopMs = (long) (Float.parseFloat(matcher.group(2)) * 1000);
                if (stopMs < startMs) {
                    throw ParsingException.malformed(range, null);
                }
            }
            return new SessionTiming(startMs, stopMs);
        } catch (NumberFormatException e) {
            throw ParsingException.malformed(range, e);
        }
    }
}
