package analytics;

/** Replacement for ExoPlayer's AnalyticsCollector; only the members the app's code uses. */
public abstract class AnalyticsHub {

    public PeriodTracker periodTracker;

    public abstract Object eventTime(source.PeriodId period);

    public abstract void sendEvent(Object eventTime, int eventId, playback.ListenerEvent event);

    /** The media period queue tracker. */
    public static class PeriodTracker {
        public source.PeriodId readingPeriod;
    }
}
