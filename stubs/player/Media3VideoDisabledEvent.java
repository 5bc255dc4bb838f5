/** Replacement for media3's video-disabled analytics event lambda; only the members the app's code uses. */
package player;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public class Media3VideoDisabledEvent {
    public final EventTime eventTime;
    public final DecoderCounters counters;
    public final int kind;

    public Media3VideoDisabledEvent(EventTime eventTime, DecoderCounters counters, int kind) {
        this.eventTime = eventTime;
        this.counters = counters;
        this.kind = kind;
    }
}
