/** Replacement for ExoPlayer 2's ExoPlayerImpl; only the members the app's code uses. */
package com.google.android.exoplayer2;

import android.view.Surface;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import java.util.List;

/**
 * Abstract with public fields here; ExoPlayer's ExoPlayerImpl is a final class with private
 * fields.
 */
public abstract class ExoPlayerImpl {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public int pendingPlayWhenReadyChangeReason;
    public PlaybackInfo playbackInfo;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public List<MediaSourceHolderSnapshot> mediaSourceHolderSnapshots;
    public Timeline.Period period;
    public DefaultAnalyticsCollector analyticsCollector;
    public Object videoOutput;
    public ListenerSet listeners;

    public abstract void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason,
            int playWhenReadyChangeReason, boolean seekProcessed, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityWindowStartPositionUs, int ignored);

    public abstract void setVideoOutput(Surface surface);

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
