package base;

/** Replacement for ExoPlayer's Util time conversions; only the members the app's code uses. */
public final class TimeUtil {

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private TimeUtil() {
    }

    public static long msToUs(long ms) {
        return ms == TIME_UNSET ? TIME_UNSET : ms * 1000;
    }

    public static long usToMs(long us) {
        return us == TIME_UNSET ? TIME_UNSET : us / 1000;
    }
}
