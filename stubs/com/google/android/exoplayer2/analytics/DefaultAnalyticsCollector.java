/** Replacement for ExoPlayer 2's DefaultAnalyticsCollector; only the members the app's code uses. */
package com.google.android.exoplayer2.analytics;

import app.task.AnalyticsPeriodId;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;

public abstract class DefaultAnalyticsCollector {
    public final MediaPeriodQueueTracker mediaPeriodQueueTracker = new MediaPeriodQueueTracker();

    public abstract EventTime generateReadingMediaPeriodEventTime();

    public abstract void sendEvent(EventTime eventTime, int eventFlag, Object event);

    /**
     * Takes an AnalyticsPeriodId here, where ExoPlayer's takes a MediaPeriodId.
     */
    public abstract EventTime generateEventTime(AnalyticsPeriodId periodId);

    public static class MediaPeriodQueueTracker {
        public Object playingMediaPeriod;
    }
}
