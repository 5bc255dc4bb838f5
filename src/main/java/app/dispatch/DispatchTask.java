/*
 * Packs an integer selector and two untyped slots into one Runnable, so many unrelated callbacks
 * in player, work-scheduling, Firebase and plugin code can share a single class. run() switches on
 * kind, casts target and payload to the types that case expects, and performs one short action.
 * Kinds 9, 10, 13 and 21 hand off to private helpers that use the same two slots. The creator must
 * pair each kind with matching object types, because a mismatch only shows up as a
 * ClassCastException when the task runs. Any kind outside 0 to 28, including negatives, falls into
 * the default branch, which applies a media3 playback update.
 */
package app.dispatch;

import activity.Result;
import activity.ResultOwner;
import activity.ResultTask;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.StrictMode;
import android.view.Surface;
import android.view.ViewGroup;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecCallback;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.utils.CancelWorkRunnable;
import androidx.work.impl.utils.SerialExecutorImpl;

import app.task.AnalyticsPeriodId;

import bitmap.BitmapTarget;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.ExoPlayerImplInternal.PlaybackInfoUpdate;
import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.PlaylistTimeline;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.concurrent.CustomThreadFactory;
import com.google.firebase.concurrent.DelegatingScheduledFuture;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.EventCallbackHandler;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import messaging.IntentHandler;
import messaging.ValueSource;

import player.EventSource;
import player.Exo2AudioDisabledEvent;
import player.Exo2VideoDisabledEvent;
import player.Exo2VideoSizeEvent;
import player.Media3VideoDisabledEvent;
import player.Media3VideoSizeEvent;
import player.ValueConsumer;
import player.ValueHolder;
import player.VideoEventSource;

import transition.TransitionInfo;

/** Runs one of several small tasks, chosen by {@code kind}, on a target and payload. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 each have their own case, and every other value
     * takes the default branch.
     */
    public final int kind;
    /**
     * Object the action works on. Its required type depends on kind: for example an ExoPlayerImpl
     * for kind 3, a WorkDatabase for kind 18, or a String app name for kind 15.
     */
    public final Object target;
    /**
     * Argument for the action, also typed by kind. It may be a value to deliver, a callback to
     * complete, a runnable to run, or an update to apply to target.
     */
    public final Object payload;

    /**
     * Stores the three values as given. No type check happens here, only when run() casts them.
     */
    public DispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Delivers a value at most once: a second call finds holder.delegate no longer equal to the
     * sentinel OptionalProvider.EMPTY_PROVIDER and throws.
     */
    private final void deliver() {
        OptionalProvider holder = (OptionalProvider) this.target;
        Provider value = (Provider) this.payload;
        if (holder.delegate != OptionalProvider.EMPTY_PROVIDER) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        Deferred.DeferredHandler callback;
        // The handler is taken out and the delegate put in within one synchronized block. Other
        // code that reads both under the holder's lock sees either the old pair or the new one,
        // never a mix.
        synchronized (holder) {
            callback = holder.handler;
            holder.handler = null;
            holder.delegate = value;
        }
        // This only dereferences the handler taken from the holder. A null handler throws
        // NullPointerException here, after the delegate has already been stored.
        callback.getClass();
    }

    /**
     * Until collector.actualSet exists, raw values are queued in collector.providers. After that,
     * each value is resolved with get() and added to actualSet, while the lock is held.
     */
    private final void addResult() {
        LazySet collector = (LazySet) this.target;
        Provider value = (Provider) this.payload;
        synchronized (collector) {
            if (collector.actualSet == null) {
                collector.providers.add(value);
            } else {
                // value.get() runs while the collector's lock is held, so a slow provider delays
                // every other caller that synchronizes on the collector.
                collector.actualSet.add(value.get());
            }
        }
    }

    /**
     * Calls every listener in processor.outerListeners with the flag false. Holding processor.lock
     * keeps the list from changing during the loop.
     */
    private final void notifyListeners() {
        Processor processor = (Processor) this.target;
        WorkGenerationalId id = (WorkGenerationalId) this.payload;
        synchronized (processor.lock) {
            ArrayList<ExecutionListener> list = processor.outerListeners;
            // The size is read once before the loop. Holding the lock keeps it matching the list
            // while the loop runs.
            int size = list.size();
            int i = 0;
            while (i < size) {
                ExecutionListener listener = list.get(i);
                i++;
                // Every listener gets the id carried by this task, with false as the second
                // argument.
                listener.onExecuted(id, false);
            }
        }
    }

    /**
     * Counts down callback.pendingFlushCount. Only the call that brings it to exactly zero runs
     * callback.flushInternal() and starts the codec.
     */
    private final void startWhenReady() {
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) this.target;
        MediaCodec codec = (MediaCodec) this.payload;
        synchronized (callback.lock) {
            // Once callback.shutDown is set, further calls do nothing, not even decrement.
            if (callback.shutDown) {
                return;
            }
            // Decrements first, then tests. With pendingFlushCount at 2, the first call leaves 1
            // and returns, and the second leaves 0 and goes on to flush and start the codec.
            long count = callback.pendingFlushCount -= 1L;
            if (count > 0L) {
                return;
            }
            // Counting below zero records an IllegalStateException in callback.internalException
            // instead of throwing. The nested lock is on the same monitor, so re-entry is allowed.
            if (count < 0L) {
                IllegalStateException error = new IllegalStateException();
                synchronized (callback.lock) {
                    callback.internalException = error;
                }
                return;
            }
            // Runs while callback.lock is still held, so the flush cannot overlap other code that
            // synchronizes on that lock.
            callback.flushInternal();
            // A null codec still runs callback.flushInternal(). Start failures are stored in
            // callback.internalException, and non-IllegalStateException failures are wrapped first.
            if (codec != null) {
                try {
                    codec.start();
                } catch (IllegalStateException error) {
                    synchronized (callback.lock) {
                        callback.internalException = error;
                    }
                } catch (Exception error) {
                    IllegalStateException wrapped = new IllegalStateException(error);
                    synchronized (callback.lock) {
                        callback.internalException = wrapped;
                    }
                }
            }
            return;
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Fallback position passed to updatePlaybackInfo when no discontinuity position is
        // computed. Kind 3 and the default branch overwrite it only on their discontinuity paths.
        long positionUs = -9223372036854775807L;
        // Starts true. It is cleared when the update lands on the player's current period and
        // position, or when no discontinuity is pending.
        boolean discontinuity = true;
        // Loop index used only by kind 18.
        int i = 0;
        switch (kind) {
            case 0:
                {
                    EventSource holder = (EventSource) this.target;
                    androidx.media3.common.VideoSize videoSize = (androidx.media3.common.VideoSize) this.payload;
                    // The holder's listener must be the media3 ComponentListener, or this cast
                    // fails before any event is sent.
                    androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener owner =
                            (androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener) holder.listener;
                    // Wraps the new size in a Media3VideoSizeEvent and sends it under event code
                    // 25 to all of the player's listeners.
                    owner.player.listeners.sendEvent(25, new Media3VideoSizeEvent(videoSize));
                    return;
                }
            case 1:
                {
                    EventSource holder = (EventSource) this.target;
                    androidx.media3.exoplayer.DecoderCounters counters =
                            (androidx.media3.exoplayer.DecoderCounters) this.payload;
                    // Taking and releasing the payload's lock makes writes made under that lock
                    // visible here before the counters are reported.
                    synchronized (counters) {}
                    androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener owner =
                            (androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener) holder.listener;
                    androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector analytics =
                            owner.player.analyticsCollector;
                    // The event time is built from the period that the queue tracker reports as
                    // currently playing.
                    AnalyticsListener.EventTime eventTime = analytics.generateEventTime(
                            (MediaSource.MediaPeriodId) analytics.mediaPeriodQueueTracker.playingMediaPeriod);
                    // The counters object taken from the payload travels inside the event, so it
                    // is the same instance that was synchronized on above.
                    analytics.sendEvent(eventTime, 1020, new Media3VideoDisabledEvent(eventTime, counters, 6));
                    return;
                }
            case 2:
                {
                    JobService service = (JobInfoSchedulerService) this.target;
                    JobParameters params = (JobParameters) this.payload;
                    // Reports the job as finished with false, so JobScheduler does not reschedule
                    // it.
                    service.jobFinished(params, false);
                    return;
                }
            case 3:
                {
                    ExoPlayerImpl player = (ExoPlayerImpl) this.target;
                    PlaybackInfoUpdate update = (PlaybackInfoUpdate) this.payload;
                    // player.pendingOperationAcks counts pending operations. The update is applied
                    // only when this reaches zero; earlier updates only accumulate their flags.
                    int remaining = player.pendingOperationAcks -= update.operationAcks;
                    // The reason and flag are recorded even while acknowledgements remain. The
                    // reason stored last before the count reaches zero is the one applied.
                    if (update.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.discontinuityReason;
                        player.pendingDiscontinuity = true;
                    }
                    // This reason is kept on the player and is not cleared below. A later batch
                    // that has no reason of its own reuses it.
                    if (update.hasPlayWhenReadyChangeReason) {
                        player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                    }
                    if (remaining == 0) {
                        // Timeline of the incoming playback info. It is compared with the player's
                        // current timeline before anything is replaced.
                        Timeline timeline = update.playbackInfo.timeline;
                        // Going from a non-empty to an empty timeline resets the masking window
                        // index to -1 and its position to 0.
                        if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingWindowPositionMs = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            // Each entry of player.mediaSourceHolderSnapshots gets its own timeline
                            // from the update, matched by index, so both lists must be the same size.
                            List<Timeline> timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                            // A size mismatch fails here, before any snapshot has been changed.
                            Assertions.checkState(timelines.size() == player.mediaSourceHolderSnapshots.size());
                            for (int j = 0; j < timelines.size(); j++) {
                                player.mediaSourceHolderSnapshots.get(j).timeline = timelines.get(j);
                            }
                        }
                        if (player.pendingDiscontinuity) {
                            // Example: if the update has the same period id as the player and its
                            // discontinuity start equals the player's positionUs, say both 4000,
                            // the change is treated as no discontinuity.
                            if (update.playbackInfo.periodId.equals(player.playbackInfo.periodId)
                                    && update.playbackInfo.discontinuityStartPositionUs
                                            == player.playbackInfo.positionUs) {
                                discontinuity = false;
                            }
                            if (discontinuity) {
                                // Ad periods and empty timelines skip the window offset and use
                                // the raw discontinuity start position.
                                if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                    PlaybackInfo info = update.playbackInfo;
                                    MediaPeriodId periodId = info.periodId;
                                    long startPositionUs = info.discontinuityStartPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    Timeline.Period period = player.period;
                                    // Fills the player's reused period object in place, so no new
                                    // Period is allocated for each update.
                                    timeline.getPeriodByUid(periodUid, period);
                                    // Example: startPositionUs 5000 and positionInWindowUs 1000 give
                                    // a position of 6000.
                                    positionUs = startPositionUs + period.positionInWindowUs;
                                } else {
                                    positionUs = update.playbackInfo.discontinuityStartPositionUs;
                                }
                            }
                        } else {
                            // With no pending discontinuity, the fallback position and a false
                            // flag are passed on.
                            positionUs = -9223372036854775807L;
                            discontinuity = false;
                        }
                        // Cleared before player.updatePlaybackInfo runs, so the next batch starts
                        // without a pending discontinuity.
                        player.pendingDiscontinuity = false;
                        // The play-when-ready reason passed is the latest one stored on the
                        // player, possibly from an earlier batch.
                        player.updatePlaybackInfo(update.playbackInfo, 1, player.pendingPlayWhenReadyChangeReason,
                                false, discontinuity, player.pendingDiscontinuityReason, positionUs, -1);
                    }
                    return;
                }
            case 4:
                {
                    NetworkTypeObserver observer = (NetworkTypeObserver) this.target;
                    NetworkTypeObserver.Listener callback = (NetworkTypeObserver.Listener) this.payload;
                    int current;
                    // Only the read happens under the lock. The callback runs outside it, so it
                    // cannot block other users of observer.networkTypeLock.
                    synchronized (observer.networkTypeLock) {
                        current = observer.networkType;
                    }
                    // The observer's network type is read once, and that same value is the one
                    // passed to the callback.
                    callback.onNetworkTypeChanged(current);
                    return;
                }
            case 5:
                {
                    VideoEventSource holder = (VideoEventSource) this.target;
                    VideoSize videoSize = (VideoSize) this.payload;
                    // Counterpart of kind 0 for the exoplayer2 player, reached through a
                    // VideoEventSource.
                    ExoPlayerImpl.ComponentListener owner = (ExoPlayerImpl.ComponentListener) holder.listener;
                    owner.player.listeners.sendEvent(25, new Exo2VideoSizeEvent(videoSize, 10));
                    return;
                }
            case 6:
                {
                    VideoEventSource holder = (VideoEventSource) this.target;
                    // The empty synchronized block plays the same visibility role as in kind 1.
                    synchronized ((DecoderCounters) this.payload) {}
                    ExoPlayerImpl.ComponentListener owner = (ExoPlayerImpl.ComponentListener) holder.listener;
                    DefaultAnalyticsCollector analytics = owner.player.analyticsCollector;
                    // Sends event code 1020 with the event time of the playing period, like kind 1
                    // does for media3.
                    analytics.sendEvent(analytics.generateEventTime(
                                    (AnalyticsPeriodId) analytics.mediaPeriodQueueTracker.playingMediaPeriod),
                            1020, new Exo2VideoDisabledEvent(29));
                    return;
                }
            case 7:
                {
                    EventSource holder = (EventSource) this.target;
                    synchronized ((DecoderCounters) this.payload) {}
                    ExoPlayerImpl.ComponentListener owner = (ExoPlayerImpl.ComponentListener) holder.listener;
                    DefaultAnalyticsCollector analytics = owner.player.analyticsCollector;
                    // Audio counterpart of kind 6. It uses the same playing-period event time but
                    // sends event code 1013.
                    analytics.sendEvent(analytics.generateEventTime(
                                    (AnalyticsPeriodId) analytics.mediaPeriodQueueTracker.playingMediaPeriod),
                            1013, new Exo2AudioDisabledEvent(0));
                    return;
                }
            case 8:
                {
                    SphericalGLSurfaceView view = (SphericalGLSurfaceView) this.target;
                    SurfaceTexture texture = (SurfaceTexture) this.payload;
                    SurfaceTexture oldTexture = view.surfaceTexture;
                    Surface oldSurface = view.surface;
                    // A new Surface wraps the incoming texture before any listener is told about
                    // it.
                    Surface surface = new Surface(texture);
                    view.surfaceTexture = texture;
                    view.surface = surface;
                    // Every registered player is pointed at the new surface before the old texture
                    // and surface are released.
                    for (ExoPlayerImpl.ComponentListener listener : view.videoSurfaceListeners) {
                        listener.player.setVideoOutput(surface);
                    }
                    // Both old values are null for the first texture, so there is nothing to
                    // release then.
                    if (oldTexture != null) {
                        oldTexture.release();
                    }
                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    return;
                }
            case 9:
                deliver();
                return;
            case 10:
                addResult();
                return;
            case 11:
                {
                    CustomThreadFactory factory = (CustomThreadFactory) this.target;
                    Runnable runnable = (Runnable) this.payload;
                    // Priority and policy take effect on whichever thread runs this task, before
                    // the wrapped runnable starts.
                    android.os.Process.setThreadPriority(factory.priority);
                    StrictMode.ThreadPolicy policy = factory.policy;
                    // A null policy leaves the thread's current StrictMode policy unchanged.
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    runnable.run();
                    return;
                }
            case 12:
                {
                    Callable callable = (Callable) this.target;
                    // The future comes from the FutureHolder payload. The callable's return value
                    // completes it, and any Exception completes it exceptionally instead of
                    // leaving run().
                    AbstractResolvableFuture future = (DelegatingScheduledFuture) ((FutureHolder) this.payload).future;
                    try {
                        future.set(callable.call());
                    } catch (Exception e) {
                        future.setException(e);
                    }
                    return;
                }
            case 13:
                notifyListeners();
                return;
            case 14:
                {
                    TimeLimiter limiter = (TimeLimiter) this.target;
                    StartStopToken token = (StartStopToken) this.payload;
                    // Stops the work identified by the token and passes the platform's timeout
                    // stop reason.
                    limiter.launcher.stopWork(token, JobParameters.STOP_REASON_TIMEOUT);
                    return;
                }
            case 15:
                {
                    String name = (String) this.target;
                    TaskCompletionSource callback = (TaskCompletionSource) this.payload;
                    try {
                        // getInstance throws when no app has this name. That exception bypasses
                        // the inner catch and reaches callback.setException.
                        FirebaseApp app = FirebaseApp.getInstance(name);
                        // An IllegalStateException from app.delete() is ignored, and success is
                        // still reported. Any other failure goes to callback.setException.
                        try {
                            app.delete();
                        } catch (IllegalStateException ignored) {}
                        callback.setResult(null);
                    } catch (Exception e) {
                        callback.setException(e);
                    }
                    return;
                }
            case 16:
                {
                    List<ConstraintListener> listeners = (List) this.target;
                    ConstraintTracker tracker = (ConstraintTracker) this.payload;
                    for (ConstraintListener listener : listeners) {
                        // tracker.currentState is read again for each listener rather than once
                        // before the loop.
                        listener.onConstraintChanged(tracker.currentState);
                    }
                    return;
                }
            case 17:
                {
                    Intent intent = (Intent) this.target;
                    CountDownLatch latch = (CountDownLatch) this.payload;
                    // The intent and the latch are passed together to the shared static background
                    // executor.
                    FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
                            .executeDartCallbackInBackgroundIsolate(intent, latch);
                    return;
                }
            case 18:
                {
                    WorkDatabase database = (WorkDatabase) this.target;
                    WorkManagerImpl workManager = (WorkManagerImpl) this.payload;
                    WorkSpecDao_Impl dao = database.workSpecDao();
                    dao.getClass();
                    // No bind arguments. The query selects the ids of work specs whose state is
                    // not 2, 3 or 5.
                    RoomSQLiteQuery statement =
                            RoomSQLiteQuery.acquire(0, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5)");
                    RoomDatabase db = dao.__db;
                    // Room rejects this blocking query when it is called inside a suspending
                    // transaction.
                    db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(db, statement, false);
                    ArrayList<String> ids;
                    try {
                        // The list is sized to the row count, and each id is read from column 0.
                        ids = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            ids.add(cursor.getString(0));
                        }
                    } finally {
                        // The cursor and statement are released even if reading a row throws. All
                        // ids are copied out before any cancellation starts.
                        cursor.close();
                        statement.release();
                    }
                    int size = ids.size();
                    // Each selected id is cancelled through workManager. With no rows, nothing is
                    // cancelled, but the timestamp below is still written.
                    while (i < size) {
                        String id = ids.get(i);
                        i++;
                        CancelWorkRunnable.cancel(workManager, id);
                    }
                    workManager.configuration.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Records the current wall-clock time under the key last_cancel_all_time_ms,
                    // so later reads can see when this cancel-all ran.
                    Preference pref = new Preference("last_cancel_all_time_ms", currentTimeMillis);
                    database.preferenceDao().insertPreference(pref);
                    return;
                }
            case 19:
                {
                    WorkManagerImpl workManager = (WorkManagerImpl) this.target;
                    // The UUID's string form is the work id passed to the cancel routine.
                    String id = ((UUID) this.payload).toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "id.toString()");
                    CancelWorkRunnable.cancel(workManager, id);
                    return;
                }
            case 20:
                {
                    ViewGroup container = (ViewGroup) this.target;
                    TransitionInfo transition = (TransitionInfo) this.payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "$container");
                    container.endViewTransition(null);
                    transition.effect.getClass();
                    throw null;
                }
            case 21:
                startWhenReady();
                return;
            case 22:
                {
                    BitmapTarget holder = (BitmapTarget) this.target;
                    Bitmap bitmap = (Bitmap) this.payload;
                    // The Kotlin check throws NullPointerException on a null bitmap before the
                    // sink is called.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                    holder.sink.onBitmap(bitmap);
                    return;
                }
            case 23:
                ((IntentHandler) this.target).handle((Intent) this.payload);
                return;
            case 24:
                {
                    ValueSource source = (ValueSource) this.target;
                    TaskCompletionSource callback = (TaskCompletionSource) this.payload;
                    try {
                        // source.get() runs on the current thread. Its value, or any Exception it
                        // throws, completes the callback, so nothing escapes run().
                        callback.setResult(source.get());
                    } catch (Exception e) {
                        callback.setException(e);
                    }
                    return;
                }
            case 25:
                EventCallbackHandler.sendToSink((EventCallbackHandler) this.target, (Map) this.payload);
                return;
            case 26:
                {
                    ResultOwner owner = (ResultOwner) this.target;
                    Result result = (Result) this.payload;
                    // Delivery happens when owner.sink runs the posted ResultTask, not inside this
                    // task.
                    owner.sink.post(new ResultTask(result, owner));
                    return;
                }
            case 27:
                {
                    ValueHolder holder = (ValueHolder) this.target;
                    ((ValueConsumer) this.payload).accept(holder.value());
                    return;
                }
            case 28:
                {
                    SerialExecutorImpl executor = (SerialExecutorImpl) this.target;
                    Runnable runnable = (Runnable) this.payload;
                    executor.getClass();
                    // executor.scheduleNext() runs even if the runnable throws.
                    try {
                        runnable.run();
                    } finally {
                        executor.scheduleNext();
                    }
                    return;
                }
            default:
                {
                    androidx.media3.exoplayer.ExoPlayerImpl player =
                            (androidx.media3.exoplayer.ExoPlayerImpl) this.target;
                    ExoPlayerImplInternal.PlaybackInfoUpdate update =
                            (ExoPlayerImplInternal.PlaybackInfoUpdate) this.payload;
                    // Same flow as case 3 for the other player type.
                    int remaining = player.pendingOperationAcks -= update.operationAcks;
                    // Unlike case 3, no play-when-ready reason is tracked on this path.
                    if (update.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.discontinuityReason;
                        player.pendingDiscontinuity = true;
                    }
                    if (remaining == 0) {
                        androidx.media3.common.Timeline timeline = update.playbackInfo.timeline;
                        if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingWindowPositionMs = 0L;
                        }
                        if (!timeline.isEmpty()) {
                            List<androidx.media3.common.Timeline> timelines =
                                    Arrays.asList(((androidx.media3.exoplayer.PlaylistTimeline) timeline).timelines);
                            androidx.media3.common.util.Assertions.checkState(
                                    timelines.size() == player.mediaSourceHolderSnapshots.size());
                            for (int j = 0; j < timelines.size(); j++) {
                                player.mediaSourceHolderSnapshots.get(j).timeline = timelines.get(j);
                            }
                        }
                        if (player.pendingDiscontinuity) {
                            if (update.playbackInfo.periodId.equals(player.playbackInfo.periodId)
                                    && update.playbackInfo.discontinuityStartPositionUs
                                            == player.playbackInfo.positionUs) {
                                discontinuity = false;
                            }
                            if (discontinuity) {
                                if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                    androidx.media3.exoplayer.PlaybackInfo info = update.playbackInfo;
                                    MediaSource.MediaPeriodId periodId = info.periodId;
                                    long startPositionUs = info.discontinuityStartPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    androidx.media3.common.Timeline.Period period = player.period;
                                    // Fills the player's reused period object, whose
                                    // positionInWindowUs is then added to the start position.
                                    timeline.getPeriodByUid(periodUid, period);
                                    // Example: startPositionUs 2000 and positionInWindowUs 500 give
                                    // a position of 2500.
                                    positionUs = startPositionUs + period.positionInWindowUs;
                                } else {
                                    positionUs = update.playbackInfo.discontinuityStartPositionUs;
                                }
                            }
                        } else {
                            // With no pending discontinuity, the fallback position and a false
                            // flag are passed on, as in case 3.
                            positionUs = -9223372036854775807L;
                            discontinuity = false;
                        }
                        player.pendingDiscontinuity = false;
                        // Argument order differs from case 3: the discontinuity flag and reason
                        // come before the position, and a trailing false is passed.
                        player.updatePlaybackInfo(update.playbackInfo, 1, discontinuity,
                                player.pendingDiscontinuityReason, positionUs, -1, false);
                    }
                    return;
                }
        }
    }
}
