/*
 * Runs the player-related DispatchTask kinds against media3 and ExoPlayer 2 fakes under
 * Robolectric. media3Player and exo2Player subclass the player so that updatePlaybackInfo saves
 * its arguments in updated. Listener events land in calls as [flag, event], analytics sends as
 * [eventTime, flag, event], and each period an event time is made for is logged too; sent reads
 * these entries back. The timelines here put every period at a fixed offset into its window, so a
 * reported position is the update's position plus that offset.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.task.AnalyticsPeriodId;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.android.exoplayer2.*;
import com.google.android.exoplayer2.ExoPlayerImplInternal.PlaybackInfoUpdate;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.*;

/** Player kinds 0, 1, 3 to 8, the default kind (media3 playback-info update) and EventTask. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskMediaTest extends DispatchTests {
    /** The playback-info update call's arguments, then the pending-discontinuity flag at call time. */
    private Object[] updated;
    /**
     * Fixed times returned by the fake collectors, checked by identity in the sends.
     */
    private final AnalyticsListener.EventTime media3Time = new AnalyticsListener.EventTime();
    private final EventTime exo2Time = new EventTime();
    private final MediaPeriodId period = new MediaPeriodId() { public boolean isAd() { return false; } };

    private androidx.media3.exoplayer.ExoPlayerImpl media3Player(Object output) {
        var player = new androidx.media3.exoplayer.ExoPlayerImpl() {
            public void updatePlaybackInfo(androidx.media3.exoplayer.PlaybackInfo i, int a, boolean b, int c, long d,
                    int e, boolean f) {
                // pendingDiscontinuity is saved to show it was already cleared when the update
                // ran.
                updated = new Object[] {i, a, b, c, d, e, f, pendingDiscontinuity};
            }
        };
        player.videoOutput = output;
        player.listeners = (flag, event) -> calls.add(List.of(flag, event));
        player.analyticsCollector = new androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector() {
            public AnalyticsListener.EventTime generateReadingMediaPeriodEventTime() { return media3Time; }
            public void sendEvent(AnalyticsListener.EventTime t, int flag, Object e) { calls.add(List.of(t, flag, e)); }
            public AnalyticsListener.EventTime generateEventTime(MediaSource.MediaPeriodId id) {
                calls.add(id);
                return media3Time;
            }
        };
        return player;
    }

    private EventSource media3Holder(androidx.media3.exoplayer.ExoPlayerImpl player) {
        // Kinds 0 and 1 and EventTask reach a media3 player through its ComponentListener wrapped
        // in an EventSource.
        return new EventSource(new androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener(player));
    }

    private ExoPlayerImpl exo2Player(Object output) {
        ExoPlayerImpl player = new ExoPlayerImpl() {
            public void updatePlaybackInfo(PlaybackInfo i, int a, int b, boolean c, boolean d, int e, long f, int g) {
                updated = new Object[] {i, a, b, c, d, e, f, g, pendingDiscontinuity};
            }
            // Records the surface, so the spherical-view test can see each listener receive it.
            public void setVideoOutput(Surface surface) { calls.add(surface); }
        };
        player.videoOutput = output;
        player.listeners = (flag, event) -> calls.add(List.of(flag, event));
        player.analyticsCollector = new DefaultAnalyticsCollector() {
            public EventTime generateReadingMediaPeriodEventTime() { return exo2Time; }
            public void sendEvent(EventTime time, int flag, Object event) { calls.add(List.of(time, flag, event)); }
            public EventTime generateEventTime(AnalyticsPeriodId period) { calls.add(period); return exo2Time; }
        };
        return player;
    }

    private ExoPlayerImpl.ComponentListener exo2Owner(Object output) {
        return new ExoPlayerImpl.ComponentListener(exo2Player(output));
    }

    /** A timeline whose periods start 1000 into their window. */
    private static PlaylistTimeline exo2Timeline(boolean empty, Timeline... children) {
        PlaylistTimeline timeline = new PlaylistTimeline() {
            public boolean isEmpty() { return empty; }
            // Every period starts 1000 into its window, whatever the uid.
            public void getPeriodByUid(Object uid, Period window) { window.positionInWindowUs = 1000; }
        };
        // Kind 3 is expected to copy the first child onto the player's first snapshot.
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
        // Two acks: with two pending the count reaches zero and the update applies, while with
        // three pending one stays and the update is held back.
        update.operationAcks = 2;
        update.positionDiscontinuity = update.hasPlayWhenReadyChangeReason = true;
        update.discontinuityReason = 4;
        update.playWhenReadyChangeReason = 7;
        return update;
    }

    /** Runs the update on a player at 5000 in a one-period timeline, with `pending` operations. */
    private ExoPlayerImpl runExo2Update(int pending, PlaybackInfoUpdate update) {
        ExoPlayerImpl player = exo2Player(null);
        player.pendingOperationAcks = pending;
        player.playbackInfo = exo2Update(exo2Timeline(false), 5000).playbackInfo;
        // One snapshot, for the one child timeline the update may carry.
        player.mediaSourceHolderSnapshots = List.of(new ExoPlayerImpl.MediaSourceHolderSnapshot());
        player.period = new Timeline.Period();
        run(3, player, update);
        return player;
    }

    /** Fakes record sends as [flag, event] or [eventTime, flag, event]; this checks the head, returns the event. */
    private Object sent(int call, Object... head) {
        // Each entry is a list; its first head.length items must match, and the next item is the
        // event.
        List<?> sent = (List<?>) calls.get(call);
        assertEquals(List.of(head), sent.subList(0, head.length));
        return sent.get(head.length);
    }

    @Test
    public void media3VideoSizeGoesToListenersAsFlag25() {
        var size = new androidx.media3.common.VideoSize();
        run(0, media3Holder(media3Player(null)), size);
        // The listener event carries the same VideoSize object.
        assertSame(size, ((Media3VideoSizeEvent) sent(0, 25)).videoSize);
    }

    @Test
    public void media3VideoDisabledGoesToAnalytics() {
        var player = media3Player(null);
        Object period = player.analyticsCollector.mediaPeriodQueueTracker.playingMediaPeriod =
                new MediaSource.MediaPeriodId() { public boolean isAd() { return false; } };
        var counters = new androidx.media3.exoplayer.DecoderCounters();
        run(1, media3Holder(player), counters);
        // calls[0] is the period asked for, which is the collector's playing period.
        assertSame(period, calls.get(0));
        // calls[1] is the analytics send with flag 1020; its event holds the counters and kind 6.
        var event = (Media3VideoDisabledEvent) sent(1, media3Time, 1020);
        assertEquals(List.of(media3Time, counters, 6), List.of(event.eventTime, event.counters, event.kind));
    }

    @Test
    public void exo2UpdateAtZeroPendingReportsPositionInWindow() {
        Timeline child = exo2Timeline(false);
        PlaybackInfoUpdate update = exo2Update(exo2Timeline(false, child), 2000);
        ExoPlayerImpl player = runExo2Update(2, update);
        // Trace: 2 pending minus 2 acks is 0, so the update applies. The position is 2000 plus the
        // 1000 offset, which gives 3000. Reasons 4 and 7 are passed through, and
        // pendingDiscontinuity is already false.
        assertArrayEquals(new Object[] {update.playbackInfo, 1, 7, false, true, 4, 3000L, -1, false}, updated);
        assertSame(child, player.mediaSourceHolderSnapshots.get(0).timeline);
    }

    @Test
    public void exo2UpdateWithOperationsPendingOnlyKeepsReasons() {
        ExoPlayerImpl p = runExo2Update(3, exo2Update(exo2Timeline(true), 0));
        // 3 pending minus 2 acks leaves 1 pending, so updatePlaybackInfo never runs.
        assertNull(updated);
        // Instead, the count 1, discontinuity reason 4, the discontinuity flag and play-when-ready
        // reason 7 are kept on the player.
        assertEquals(List.of(1, 4, true, 7), List.of(p.pendingOperationAcks, p.pendingDiscontinuityReason,
                p.pendingDiscontinuity, p.pendingPlayWhenReadyChangeReason));
    }

    @Test
    public void networkTypeIsReadUnderTheLockAndReportedAfter() {
        var observer = new NetworkTypeObserver();
        observer.networkType = 4;
        run(4, observer, (NetworkTypeObserver.Listener) t ->
                calls.addAll(List.of(t, Thread.holdsLock(observer.networkTypeLock))));
        // false shows the listener is called outside networkTypeLock.
        assertEquals(List.of(4, false), calls);
    }

    @Test
    public void exo2VideoSizeGoesToListenersAsFlag25() {
        var size = new com.google.android.exoplayer2.video.VideoSize();
        run(5, new VideoEventSource(exo2Owner(null)), size);
        var event = (Exo2VideoSizeEvent) sent(0, 25);
        // The ExoPlayer 2 size event also goes to listeners with flag 25, with kind 10.
        assertEquals(List.of(size, 10), List.of(event.videoSize, event.kind));
    }

    @Test
    public void exo2VideoAndAudioDisabledGoToAnalytics() {
        var owner = exo2Owner(null);
        Object period = owner.player.analyticsCollector.mediaPeriodQueueTracker.playingMediaPeriod =
                new AnalyticsPeriodId();
        var counters = new com.google.android.exoplayer2.decoder.DecoderCounters();
        run(6, new VideoEventSource(owner), counters);
        run(7, new EventSource(owner), counters);
        // Each kind logs its period and then its send, so calls[2] is kind 7's period, and
        // calls[1] and calls[3] are the two sends.
        assertSame(period, calls.get(2));
        // Video disabled is sent with flag 1020 and kind 29, and audio disabled with flag 1013 and
        // kind 0.
        assertEquals(29, ((Exo2VideoDisabledEvent) sent(1, exo2Time, 1020)).kind);
        assertEquals(0, ((Exo2AudioDisabledEvent) sent(3, exo2Time, 1013)).kind);
    }

    @Test
    public void newSurfaceReachesListenersBeforeOldOnesAreReleased() {
        var view = new SphericalGLSurfaceView();
        view.surfaceTexture = new SurfaceTexture(1) { public void release() { calls.add("released"); } };
        Surface oldSurface = view.surface = new Surface(new SurfaceTexture(2));
        // There are two ExoPlayer 2 listeners, so setVideoOutput records the new surface twice.
        view.videoSurfaceListeners.addAll(List.of(exo2Owner(null), exo2Owner(null)));
        SurfaceTexture texture = new SurfaceTexture(3);
        run(8, view, texture);
        assertSame(texture, view.surfaceTexture);
        // The order shows each listener has the new surface before the old texture is released.
        assertEquals(List.of(view.surface, view.surface, "released"), calls);
        // The old Surface is released along with its texture.
        assertFalse(oldSurface.isValid());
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
        var player = media3Player(null);
        // 1 pending minus 1 ack leaves zero, so the update applies.
        player.pendingOperationAcks = 1;
        player.playbackInfo = info;
        player.mediaSourceHolderSnapshots = List.of();
        player.period = new androidx.media3.common.Timeline.Period();
        var update = new androidx.media3.exoplayer.ExoPlayerImplInternal.PlaybackInfoUpdate();
        update.operationAcks = 1;
        update.positionDiscontinuity = true;
        update.discontinuityReason = 4;
        update.playbackInfo = info;
        // Kind 29 takes the default path, the media3 playback-info update.
        run(29, player, update);
        // Trace: a start of 2000 plus the 500 offset gives 2500L. Reason 4 is passed through, and
        // pendingDiscontinuity is false at call time.
        assertArrayEquals(new Object[] {info, 1, true, 4, 2500L, -1, false, false}, updated);
    }

    @Test
    public void media3FirstFrameOfTheOutputAlsoReachesListeners() {
        Object output = new Object();
        // The output is the player's videoOutput, so the first-frame event goes to analytics with
        // flag 26 and kind 2, and also to listeners with kind 0.
        new EventTask(media3Holder(media3Player(output)), output, 77L, 0).run();
        var event = (RenderedFirstFrameEvent) sent(0, media3Time, 26);
        assertEquals(List.of(media3Time, output, 77L, 2),
                List.of(event.eventTime, event.output, event.renderTimeMs, event.kind));
        assertEquals(0, ((Media3ListenerEvent) sent(1, 26)).kind);
    }

    @Test
    public void exo2FirstFrameOfAnotherOutputOnlyReachesAnalytics() {
        Object output = new Object();
        // Here the player's output is another object, so only the analytics send happens.
        new EventTask(new VideoEventSource(exo2Owner(new Object())), output, 77L, 1).run();
        var event = (RenderedFirstFrameEvent) sent(0, exo2Time, 26);
        assertEquals(List.of(exo2Time, output, 77L, 0),
                List.of(event.eventTime, event.output, event.renderTimeMs, event.kind));
        assertEquals(1, calls.size());
    }
}
