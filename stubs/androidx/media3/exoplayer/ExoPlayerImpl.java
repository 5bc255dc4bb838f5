/** Replacement for media3's ExoPlayerImpl; only the members the app's code uses. */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import java.util.List;

/**
 * Abstract with public fields here; media3's ExoPlayerImpl is a final class with private fields.
 */
public abstract class ExoPlayerImpl {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public PlaybackInfo playbackInfo;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public List<MediaSourceHolderSnapshot> mediaSourceHolderSnapshots;
    public Timeline.Period period;
    public DefaultAnalyticsCollector analyticsCollector;
    public Object videoOutput;
    public ListenerSet listeners;

    public abstract void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs,
            int ignored, boolean repeatCurrentMediaItem);

    public static class ComponentListener {
        public final ExoPlayerImpl player;

        public ComponentListener(ExoPlayerImpl player) {
            this.player = player;
        }
    }

    public static class MediaSourceHolderSnapshot {
        public Timeline timeline;
    }
}
