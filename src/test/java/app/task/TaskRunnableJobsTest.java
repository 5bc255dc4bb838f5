/*
 * Runs TaskRunnable synchronously with a kind number and two arguments, then checks what it calls
 * and changes for kinds 0, 1, 3 to 7, 9 and 12 to 14, while 15 and -1 fall through to font
 * loading. The arguments override one or two methods so that they append text to a shared log.
 * Each test therefore checks both which calls were made and their order. JUnit builds a new
 * instance for each test, so the log starts empty every time.
 */
package app.task;

import static base.TimeUtil.TIME_UNSET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Typeface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import analytics.AnalyticsHub;
import common.SeekInfo;
import dispatch.ListenerDispatch;
import extractor.SeekIndex;
import extractor.UnseekableIndex;
import feed.FeedLoader;
import fonts.FontCallback;
import holder.Wrapper;
import playback.DecoderStats;
import playback.ListenerEvent;
import playback.PlayerListener;
import playlist.LoadTask;
import playlist.LoadedChunk;
import playlist.PlaylistOwner;
import playlist.SessionCallbacks;
import queue.QueuedTask;
import queue.TaskSession;
import relay.ResultRelay;
import rtsp.MessageWriter;
import sched.TaskScheduler;
import source.PeriodId;
import source.ProgressiveSource;
import tracking.PlaylistBundle;

/** Kinds of TaskRunnable that need no Android runtime: sources, analytics, playlists, relays, scheduling. */
public class TaskRunnableJobsTest {

    /**
     * Assertions compare this list as a whole, so a missing, extra or reordered call fails the
     * test.
     */
    private final List<String> log = new ArrayList<>();

    private void run(int kind, Object first, Object second) {
        new TaskRunnable(kind, first, second).run();
    }

    /**
     * This index is always seekable, so any unseekable result in a test comes from TaskRunnable
     * itself.
     */
    private SeekIndex index(long durationUs) {
        return new SeekIndex() {
            public long durationUs() { return durationUs; }
            public boolean isSeekable() { return true; }
        };
    }

    /**
     * The prepared flag decides whether kind 0 calls maybeFinishPrepare. The listener logs each
     * refresh with its duration, seekable and live values.
     */
    private StreamLoader loader(boolean prepared) {
        StreamLoader loader = new StreamLoader() {
            public void maybeFinishPrepare() { log.add("finishPrepare"); }
        };
        loader.prepared = prepared;
        loader.listener = (durationUs, seekable, live) -> log.add("refreshed " + durationUs + " " + seekable + " " + live);
        return loader;
    }

    @Test
    public void streamLoaderTakesIndexAndFinishesPrepareOnce() {
        StreamLoader loader = loader(false);
        loader.length = 100;
        SeekIndex index = index(5000);
        // The loader is unprepared and has a known length. Kind 0 keeps the given index, copies
        // its duration 5000 and sets dataType 1. It refreshes with seekable true and live false,
        // and only then finishes preparing.
        run(0, loader, index);
        assertSame(index, loader.seekIndex);
        assertEquals(5000, loader.durationUs);
        assertEquals(1, loader.dataType);
        assertEquals(Arrays.asList("refreshed 5000 true false", "finishPrepare"), log);
    }

    @Test
    public void streamLoaderWithMetadataAndUnknownLengthIsLiveAndUnseekable() {
        StreamLoader loader = loader(true);
        loader.metadata = new Object();
        // Metadata is present and the duration is unset. The index is swapped for an
        // UnseekableIndex, dataType becomes 7 and the refresh reports live true. The loader is
        // already prepared, so no finishPrepare is logged.
        run(0, loader, index(TIME_UNSET));
        assertTrue(loader.seekIndex instanceof UnseekableIndex);
        assertFalse(loader.seekIndex.isSeekable());
        assertEquals(7, loader.dataType);
        assertEquals(Arrays.asList("refreshed " + TIME_UNSET + " true true"), log);
    }

    @Test
    public void progressiveSourceNotifiesListenerOnlyWhenPrepared() {
        ProgressiveSource source = new ProgressiveSource() {
            public void finishPrepare() { log.add("finishPrepare"); }
        };
        source.listener = (durationUs, seekable, live) -> log.add("changed " + durationUs + " " + seekable + " " + live);
        SeekInfo info = new SeekInfo() {
            public long durationUs() { return TIME_UNSET; }
            public boolean isSeekable() { return false; }
        };
        // On the first run the source is unprepared and has no length. It turns live with dataType
        // 7 and finishes preparing, but its listener is not told.
        run(12, source, info);
        assertTrue(source.isLive);
        assertEquals(7, source.dataType);
        source.prepared = true;
        source.hasLength = true;
        // Once the source is prepared and has a length, the same info makes it not live and
        // reaches the listener.
        run(12, source, info);
        assertFalse(source.isLive);
        assertEquals(Arrays.asList("finishPrepare", "changed " + TIME_UNSET + " false false"), log);
    }

    @Test
    public void audioDisabledSendsOneAnalyticsEvent() {
        PeriodId period = new PeriodId();
        AnalyticsHub hub = new AnalyticsHub() {
            public Object eventTime(PeriodId p) { return p == period ? "time" : "wrong"; }
            public void sendEvent(Object time, int id, ListenerEvent event) { log.add(time + " " + id + " " + event.kind); }
        };
        hub.periodTracker = new AnalyticsHub.PeriodTracker();
        hub.periodTracker.readingPeriod = period;
        ListenerDispatch dispatch = new ListenerDispatch();
        dispatch.listener = new PlayerListener();
        dispatch.listener.player = new PlayerListener.Player();
        dispatch.listener.player.analytics = hub;
        // Kind 1 follows dispatch, listener and player to the analytics hub. It takes the event
        // time for the reading period and sends one event with id 1013 and event kind 23.
        run(1, dispatch, new DecoderStats());
        assertEquals(Arrays.asList("time 1013 23"), log);
    }

    @Test
    public void resultGoesToDelegateOnly() {
        ResultRelay relay = relay("relay");
        relay.delegate = relay("delegate");
        // Kind 3 hands the result to the delegate only, and the outer relay's own deliver is never
        // called.
        run(3, relay, 42);
        assertEquals(Arrays.asList("delegate 42"), log);
    }

    private ResultRelay relay(String name) {
        return new ResultRelay() {
            public void deliver(Object result) { log.add(name + " " + result); }
        };
    }

    private PlaylistBundle bundle() {
        return new PlaylistBundle() {
            public void refresh(boolean force) { log.add("refresh " + force); }
            // This logs loadPending as it stands during the load, so the tests can check that it
            // was cleared first.
            public void loadPlaylist(Uri uri) { log.add("load " + loadPending + " " + uri); }
        };
    }

    @Test
    public void failedChunkRefreshesItsPlaylistBundle() {
        Uri uri = Uri.parse("https://h/a.m3u8");
        LoadTask task = new LoadTask();
        task.callbacks = new SessionCallbacks() {
            public void onFailure(String message, Throwable cause) { }
            public void onTimelineReady(rtsp.SessionTiming timing, collect.PackedList tracks) { }
        };
        task.callbacks.owner = new PlaylistOwner();
        task.callbacks.owner.tracker = new PlaylistOwner.Tracker();
        task.callbacks.owner.tracker.bundles.put(uri, bundle());
        LoadedChunk chunk = new LoadedChunk();
        chunk.uri = uri;
        // Kind 4 looks up the bundle by the chunk's uri in the owner's tracker and calls
        // refresh(true) on it.
        run(4, task, chunk);
        assertEquals(Arrays.asList("refresh true"), log);
    }

    @Test
    public void bundleAndFeedClearPendingFlagBeforeLoading() {
        Uri uri = Uri.parse("https://h/b.m3u8");
        PlaylistBundle bundle = bundle();
        bundle.loadPending = true;
        run(5, bundle, uri);
        FeedLoader feed = new FeedLoader() {
            public void load(Uri u) { log.add("feed " + loadPending + " " + u); }
        };
        feed.loadPending = true;
        run(6, feed, uri);
        // Both entries show loadPending already false while load ran: kind 5 on the bundle and
        // kind 6 on the feed.
        assertEquals(Arrays.asList("load false " + uri, "feed false " + uri), log);
    }

    @Test
    public void serialRunnerSchedulesNextEvenWhenCommandThrows() {
        try {
            // Kind 7 runs the command and then the SerialRunner's next step. The command's
            // exception still leaves run, but only after next has been logged.
            run(7, (Runnable) () -> { throw new IllegalStateException("boom"); }, (work.SerialRunner) () -> log.add("next"));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("boom", expected.getMessage());
        }
        assertEquals(Arrays.asList("next"), log);
    }

    @Test
    public void messageWriterWritesBytesAndSwallowsFailures() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This constructor takes the writer in place of a kind and still writes the two bytes
        // unchanged.
        new TaskRunnable(new MessageWriter(out), new byte[] {1, 2}, null).run();
        assertEquals(Arrays.toString(new byte[] {1, 2}), Arrays.toString(out.toByteArray()));
        // Kind 9 returns normally even with a stream that throws on every write, so the
        // IOException is caught inside run.
        run(9, new MessageWriter(new OutputStream() {
            public void write(int b) throws IOException { throw new IOException(); }
        }), new byte[] {3});
    }

    /**
     * The handle's value reports whether the session is active, and kind 14 drops or keeps the
     * session's key according to it. onAttach logs the key.
     */
    private TaskSession session(Object key, boolean active) {
        TaskSession session = new TaskSession() {
            public Object key() { return key; }
        };
        session.handle = new Wrapper();
        session.handle.value = () -> active;
        session.onAttach = () -> log.add("attach " + key);
        return session;
    }

    @Test
    public void queuedTaskAttachesSessionBetweenCallbacks() {
        QueuedTask task = new QueuedTask();
        TaskSession session = session("k", true);
        task.onStart = () -> log.add("start " + (task.session == session));
        // Kind 13 attaches the session first, which is why "attach k" comes first in the log. It
        // sets task.session before onStart runs.
        run(13, task, session);
        assertEquals(Arrays.asList("attach k", "start true"), log);
    }

    @Test
    public void schedulerRunsTaskThenEarlierOnesAndDropsInactiveKey() {
        List<QueuedTask> dispatched = new ArrayList<>();
        TaskScheduler scheduler = new TaskScheduler() {
            public void dispatch(QueuedTask task) { dispatched.add(task); }
        };
        QueuedTask earlier = new QueuedTask();
        QueuedTask task = new QueuedTask();
        task.session = session("k", false);
        scheduler.running.add(earlier);
        scheduler.waiting.add(task);
        scheduler.tasksByKey.put("k", task);
        // Kind 14 dispatches the given task before the earlier running one and moves it from
        // waiting to running. It removes key k because the session reports inactive.
        run(14, scheduler, task);
        assertEquals(Arrays.asList(task, earlier), dispatched);
        assertFalse(scheduler.waiting.contains(task));
        assertTrue(scheduler.running.contains(task));
        assertTrue(scheduler.tasksByKey.isEmpty());
        task.session = session("k", true);
        scheduler.tasksByKey.put("k", task);
        // With an active session, key k still maps to the task.
        run(14, scheduler, task);
        assertEquals(task, scheduler.tasksByKey.get("k"));
    }

    @Test
    public void anyOtherKindLoadsFont() {
        List<Typeface> loaded = new ArrayList<>();
        // Kinds with no case of their own, such as -1 and 15, treat the first argument as a
        // FontCallback and call it once per run.
        run(-1, (FontCallback) loaded::add, null);
        run(15, (FontCallback) loaded::add, null);
        assertEquals(2, loaded.size());
    }
}
