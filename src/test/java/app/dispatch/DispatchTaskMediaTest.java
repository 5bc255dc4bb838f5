package app.dispatch;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.task.AnalyticsPeriodId;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.android.exoplayer2.*;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.*;

/** Player kinds 0, 1, 4 to 8 and EventTask; the players read the SDK level. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskMediaTest {
    /** Sends as [flag, event] or [eventTime, flag, event]; event-time lookups as their period id. */
    private final List<Object> calls = new ArrayList<>();
    private final AnalyticsListener.EventTime media3Time = new AnalyticsListener.EventTime();
    private final EventTime exo2Time = new EventTime();

    private EventSource media3Holder(Object output) {
        var player = new androidx.media3.exoplayer.ExoPlayerImpl() {
            public void updatePlaybackInfo(androidx.media3.exoplayer.PlaybackInfo i, int a, boolean b, int c, long d,
                    int e, boolean f) {}
        };
        player.videoOutput = output;
        player.listeners = (flag, event) -> calls.add(List.of(flag, event));
        player.analyticsCollector = new androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector() {
            public AnalyticsListener.EventTime generateReadingMediaPeriodEventTime() { return media3Time; }
            public void sendEvent(AnalyticsListener.EventTime time, int flag, Object event) {
                calls.add(List.of(time, flag, event));
            }
            public AnalyticsListener.EventTime generateEventTime(MediaPeriodId period) { calls.add(period); return media3Time; }
        };
        var owner = new androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener();
        owner.player = player;
        EventSource holder = new EventSource();
        holder.listener = owner;
        return holder;
    }

    private VideoEventSource exo2Holder(Object output) {
        ExoPlayerImpl.ComponentListener owner = new ExoPlayerImpl.ComponentListener();
        owner.player = new ExoPlayerImpl() {
            public void updatePlaybackInfo(PlaybackInfo i, int a, int b, boolean c, boolean d, int e, long f, int g) {}
            public void setVideoOutput(Surface surface) { calls.add(surface); }
        };
        owner.player.videoOutput = output;
        owner.player.listeners = (flag, event) -> calls.add(List.of(flag, event));
        owner.player.analyticsCollector = new DefaultAnalyticsCollector() {
            public EventTime generateReadingMediaPeriodEventTime() { return exo2Time; }
            public void sendEvent(EventTime time, int flag, Object event) { calls.add(List.of(time, flag, event)); }
            public EventTime generateEventTime(AnalyticsPeriodId period) { calls.add(period); return exo2Time; }
        };
        VideoEventSource holder = new VideoEventSource();
        holder.listener = owner;
        return holder;
    }

    private Object sent(int call, Object... head) {
        List<?> sent = (List<?>) calls.get(call);
        assertEquals(List.of(head), sent.subList(0, head.length));
        return sent.get(head.length);
    }

    private static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload).run();
    }

    @Test
    public void media3VideoSizeGoesToListenersAsFlag25() {
        var size = new androidx.media3.common.VideoSize();
        run(0, media3Holder(null), size);
        assertSame(size, ((Media3VideoSizeEvent) sent(0, 25)).videoSize);
    }

    @Test
    public void media3VideoDisabledGoesToAnalytics() {
        EventSource holder = media3Holder(null);
        MediaPeriodId period = new MediaPeriodId() { public boolean isAd() { return false; } };
        var owner = (androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener) holder.listener;
        owner.player.analyticsCollector.mediaPeriodQueueTracker.playingMediaPeriod = period;
        var counters = new androidx.media3.exoplayer.DecoderCounters();
        run(1, holder, counters);
        assertSame(period, calls.get(0));
        var event = (Media3VideoDisabledEvent) sent(1, media3Time, 1020);
        assertEquals(List.of(media3Time, counters, 6), List.of(event.eventTime, event.counters, event.kind));
    }

    @Test
    public void networkTypeIsReadUnderTheLockAndReportedAfter() {
        NetworkTypeObserver observer = new NetworkTypeObserver();
        observer.networkType = 4;
        run(4, observer, (NetworkTypeObserver.Listener) type ->
                calls.addAll(List.of(type, Thread.holdsLock(observer.networkTypeLock))));
        assertEquals(List.of(4, false), calls);
    }

    @Test
    public void exo2VideoSizeGoesToListenersAsFlag25() {
        VideoSize size = new VideoSize();
        run(5, exo2Holder(null), size);
        Exo2VideoSizeEvent event = (Exo2VideoSizeEvent) sent(0, 25);
        assertEquals(List.of(size, 10), List.of(event.videoSize, event.kind));
    }

    @Test
    public void exo2VideoAndAudioDisabledGoToAnalytics() {
        VideoEventSource holder = exo2Holder(null);
        var tracker = ((ExoPlayerImpl.ComponentListener) holder.listener).player.analyticsCollector.mediaPeriodQueueTracker;
        tracker.playingMediaPeriod = new AnalyticsPeriodId();
        run(6, holder, new DecoderCounters());
        EventSource audioHolder = new EventSource();
        audioHolder.listener = holder.listener;
        run(7, audioHolder, new DecoderCounters());
        assertSame(tracker.playingMediaPeriod, calls.get(2));
        assertEquals(29, ((Exo2VideoDisabledEvent) sent(1, exo2Time, 1020)).kind);
        assertEquals(0, ((Exo2AudioDisabledEvent) sent(3, exo2Time, 1013)).kind);
    }

    @Test
    public void newSurfaceReachesListenersBeforeOldOnesAreReleased() {
        SphericalGLSurfaceView view = new SphericalGLSurfaceView();
        view.surfaceTexture = new SurfaceTexture(1) { public void release() { calls.add("released"); } };
        Surface oldSurface = view.surface = new Surface(new SurfaceTexture(2));
        view.videoSurfaceListeners.addAll(List.of((ExoPlayerImpl.ComponentListener) exo2Holder(null).listener,
                (ExoPlayerImpl.ComponentListener) exo2Holder(null).listener));
        SurfaceTexture texture = new SurfaceTexture(3);
        run(8, view, texture);
        assertSame(texture, view.surfaceTexture);
        assertEquals(List.of(view.surface, view.surface, "released"), calls);
        assertFalse(oldSurface.isValid());
    }

    @Test
    public void media3FirstFrameOfTheOutputAlsoReachesListeners() {
        Object output = new Object();
        new EventTask(media3Holder(output), output, 77L, 0).run();
        RenderedFirstFrameEvent event = (RenderedFirstFrameEvent) sent(0, media3Time, 26);
        assertEquals(List.of(media3Time, output, 77L, 2),
                List.of(event.eventTime, event.output, event.renderTimeMs, event.kind));
        assertEquals(0, ((Media3ListenerEvent) sent(1, 26)).kind);
    }

    @Test
    public void exo2FirstFrameOfAnotherOutputOnlyReachesAnalytics() {
        Object output = new Object();
        new EventTask(exo2Holder(new Object()), output, 77L, 1).run();
        RenderedFirstFrameEvent event = (RenderedFirstFrameEvent) sent(0, exo2Time, 26);
        assertEquals(List.of(exo2Time, output, 77L, 0),
                List.of(event.eventTime, event.output, event.renderTimeMs, event.kind));
        assertEquals(1, calls.size());
    }
}
