package app.dispatch;

import static org.junit.Assert.*;

import androidx.media3.exoplayer.source.MediaSource;

import com.google.android.exoplayer2.*;
import com.google.android.exoplayer2.ExoPlayerImplInternal.PlaybackInfoUpdate;
import com.google.android.exoplayer2.source.MediaPeriodId;

import java.util.*;

import org.junit.Test;

/** Playback-info updates: kind 3 (ExoPlayer 2) and the default kind (media3). */
public class DispatchTaskPlaybackUpdateTest {
    /** The update call's arguments, then the pending-discontinuity flag at call time. */
    private Object[] updated;
    private final MediaPeriodId period = new MediaPeriodId() { public boolean isAd() { return false; } };

    /** A timeline whose periods start 1000 into their window. */
    private static PlaylistTimeline exo2Timeline(boolean empty, Timeline... children) {
        PlaylistTimeline timeline = new PlaylistTimeline() {
            public boolean isEmpty() { return empty; }
            public void getPeriodByUid(Object uid, Period window) { window.positionInWindowUs = 1000; }
        };
        timeline.timelines = children;
        return timeline;
    }

    /** Acknowledges 2 operations, with discontinuity reason 4 and play-when-ready reason 7. */
    private PlaybackInfoUpdate exo2Update(Timeline timeline, long position) {
        PlaybackInfoUpdate update = new PlaybackInfoUpdate();
        PlaybackInfo info = update.playbackInfo = new PlaybackInfo();
        info.timeline = timeline;
        info.periodId = period;
        info.discontinuityStartPositionUs = info.positionUs = position;
        update.operationAcks = 2;
        update.positionDiscontinuity = update.hasPlayWhenReadyChangeReason = true;
        update.discontinuityReason = 4;
        update.playWhenReadyChangeReason = 7;
        return update;
    }

    /** Runs the update on a player at 5000 in a one-period timeline, with `pending` operations. */
    private ExoPlayerImpl run(int pending, PlaybackInfoUpdate update) {
        ExoPlayerImpl player = new ExoPlayerImpl() {
            public void updatePlaybackInfo(PlaybackInfo info, int a, int b, boolean c, boolean d, int e, long f, int g) {
                updated = new Object[] {info, a, b, c, d, e, f, g, pendingDiscontinuity};
            }
            public void setVideoOutput(android.view.Surface surface) {}
        };
        player.pendingOperationAcks = pending;
        player.playbackInfo = exo2Update(exo2Timeline(false), 5000).playbackInfo;
        player.mediaSourceHolderSnapshots = List.of(new ExoPlayerImpl.MediaSourceHolderSnapshot());
        player.period = new Timeline.Period();
        new DispatchTask(3, player, update).run();
        return player;
    }

    @Test
    public void exo2UpdateAtZeroPendingReportsPositionInWindow() {
        Timeline child = exo2Timeline(false);
        PlaybackInfoUpdate update = exo2Update(exo2Timeline(false, child), 2000);
        ExoPlayerImpl player = run(2, update);
        assertArrayEquals(new Object[] {update.playbackInfo, 1, 7, false, true, 4, 3000L, -1, false}, updated);
        assertSame(child, ((ExoPlayerImpl.MediaSourceHolderSnapshot) player.mediaSourceHolderSnapshots.get(0)).timeline);
    }

    @Test
    public void exo2UpdateWithOperationsPendingOnlyKeepsReasons() {
        ExoPlayerImpl p = run(3, exo2Update(exo2Timeline(true), 0));
        assertNull(updated);
        assertEquals(List.of(1, 4, true, 7), List.of(p.pendingOperationAcks, p.pendingDiscontinuityReason,
                p.pendingDiscontinuity, p.pendingPlayWhenReadyChangeReason));
    }

    @Test
    public void media3UpdateReportsPositionInWindow() {
        var timeline = new androidx.media3.exoplayer.PlaylistTimeline() {
            public boolean isEmpty() { return false; }
            public void getPeriodByUid(Object uid, Period window) { window.positionInWindowUs = 500; }
        };
        timeline.timelines = new androidx.media3.common.Timeline[0];
        var info = new androidx.media3.exoplayer.PlaybackInfo();
        info.timeline = timeline;
        info.periodId = new MediaSource.MediaPeriodId() { public boolean isAd() { return false; } };
        info.discontinuityStartPositionUs = 2000;
        var player = new androidx.media3.exoplayer.ExoPlayerImpl() {
            public void updatePlaybackInfo(androidx.media3.exoplayer.PlaybackInfo i, int a, boolean b, int c, long d,
                    int e, boolean f) {
                updated = new Object[] {i, a, b, c, d, e, f, pendingDiscontinuity};
            }
        };
        player.pendingOperationAcks = 1;
        player.playbackInfo = info;
        player.mediaSourceHolderSnapshots = List.of();
        player.period = new androidx.media3.common.Timeline.Period();
        var update = new androidx.media3.exoplayer.ExoPlayerImplInternal.PlaybackInfoUpdate();
        update.operationAcks = 1;
        update.positionDiscontinuity = true;
        update.discontinuityReason = 4;
        update.playbackInfo = info;
        new DispatchTask(29, player, update).run();
        assertArrayEquals(new Object[] {info, 1, true, 4, 2500L, -1, false, false}, updated);
    }
}
