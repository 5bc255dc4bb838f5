/** Replacement for media3's AnalyticsListener; only the members the app's code uses. */
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
    class EventTime {
    }
}
