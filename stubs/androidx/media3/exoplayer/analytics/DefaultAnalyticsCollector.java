/** Replacement for media3's DefaultAnalyticsCollector; only the members the app's code uses. */
package androidx.media3.exoplayer.analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * Abstract here; the library class is concrete and keeps its tracker private.
 */
public abstract class DefaultAnalyticsCollector {
    public final MediaPeriodQueueTracker mediaPeriodQueueTracker = new MediaPeriodQueueTracker();

    public abstract EventTime generateReadingMediaPeriodEventTime();

    public abstract void sendEvent(EventTime eventTime, int eventFlag, Object event);

    public abstract EventTime generateEventTime(MediaPeriodId periodId);

    public static class MediaPeriodQueueTracker {
        public Object playingMediaPeriod;
    }
}
