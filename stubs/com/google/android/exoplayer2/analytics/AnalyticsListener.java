/** Replacement for ExoPlayer 2's AnalyticsListener; only the members the app's code uses. */
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    class EventTime {
    }
}
