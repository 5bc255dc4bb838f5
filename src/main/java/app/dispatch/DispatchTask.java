package app.dispatch;

import H2.I0_2;
import H2.J_2;
import H2.K0_2;
import H2.Z_2;
import H2.r0_2;
import H2.z0_2;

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

import activity.Result;
import activity.ResultOwner;
import activity.ResultTask;

import androidx.concurrent.futures.AbstractResolvableFuture;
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

import b0.U_2;
import b0.W_2;
import b0.g0_2;

import bitmap.BitmapTarget;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.concurrent.CustomThreadFactory;
import com.google.firebase.concurrent.DelegatingScheduledFuture;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.EventCallbackHandler;

import i0.T_2;
import i0.Y_2;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import messaging.IntentHandler;
import messaging.ValueSource;

import transition.TransitionInfo;

/** Runs one of several small tasks, chosen by {@code kind}, on a target and payload. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(); target and payload are cast to the types that branch expects,
     * so a mismatched pair throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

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
        // The callback is taken and cleared in the same locked step that stores the value, so no
        // other thread sees the value with the old callback still set.
        synchronized (holder) {
            callback = holder.handler;
            holder.handler = null;
            holder.delegate = value;
        }
        // Throws NullPointerException if the callback was already cleared.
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
                collector.actualSet.add(value.get());
            }
        }
    }

    /**
     * Calls every listener in registry.outerListeners with the flag false. Holding registry.lock
     * keeps the list from changing during the loop.
     */
    private final void notifyListeners() {
        Processor registry = (Processor) this.target;
        WorkGenerationalId event = (WorkGenerationalId) this.payload;
        synchronized (registry.lock) {
            ArrayList list = registry.outerListeners;
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object o = list.get(i);
                i++;
                ((ExecutionListener) o).onExecuted(event, false);
            }
        }
    }

    /**
     * Counts down player.k. Only the call that brings it to exactly zero runs player.b() and
     * starts the codec.
     */
    private final void startWhenReady() {
        Y2.g_2 player = (Y2.g_2) this.target;
        MediaCodec codec = (MediaCodec) this.payload;
        synchronized (player.a) {
            // Once player.l is set, further calls do nothing, not even decrement.
            if (player.l) {
                return;
            }
            long count = player.k -= 1L;
            if (count > 0L) {
                return;
            }
            // Counting below zero records an IllegalStateException in player.m instead of
            // throwing. The nested lock is on the same monitor, so re-entry is allowed.
            if (count < 0L) {
                IllegalStateException error = new IllegalStateException();
                synchronized (player.a) {
                    player.m = error;
                }
                return;
            }
            player.b();
            // A null codec still runs player.b(). Start failures are stored in player.m, and
            // non-IllegalStateException failures are wrapped first.
            if (codec != null) {
                try {
                    codec.start();
                } catch (IllegalStateException error) {
                    synchronized (player.a) {
                        player.m = error;
                    }
                } catch (Exception error) {
                    IllegalStateException wrapped = new IllegalStateException(error);
                    synchronized (player.a) {
                        player.m = wrapped;
                    }
                }
            }
            return;
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Long.MIN_VALUE + 1, kept when a branch sets no position.
        long positionMs = -9223372036854775807L;
        // Cleared when the new period and position match the current ones.
        boolean discontinuity = true;
        // Loop index used by case 18.
        int i = 0;
        switch (kind) {
            case 0:
                {
                    U1.c_2 holder = (U1.c_2) this.target;
                    g0_2 info = (g0_2) this.payload;
                    i0.s_2 owner = (i0.s_2) holder.r;
                    owner.p.l.e(25, new i0.q_2(info));
                    return;
                }
            case 1:
                {
                    U1.c_2 holder = (U1.c_2) this.target;
                    i0.c_2 held;
                    i0.c_2 listener = held = (i0.c_2) this.payload;
                    // Taking and releasing the payload's lock makes writes made under that lock
                    // visible here before the listener is reported.
                    synchronized (held) {}
                    i0.s_2 owner = (i0.s_2) holder.r;
                    j0.c_2 analytics = owner.p.q;
                    j0.a_2 eventTime = analytics.I((u0.D_2) analytics.s.e);
                    analytics.L(eventTime, 1020, new i0.o_2(eventTime, listener, 6));
                    return;
                }
            case 2:
                {
                    JobService service = (JobInfoSchedulerService) this.target;
                    JobParameters params = (JobParameters) this.payload;
                    // false tells JobScheduler not to reschedule the job.
                    service.jobFinished(params, false);
                    return;
                }
            case 3:
                {
                    H2.F_2 player = (H2.F_2) this.target;
                    J_2 update = (J_2) this.payload;
                    // player.D counts pending operations. The update is applied only when this
                    // reaches zero; earlier updates only accumulate their flags.
                    int remaining = player.D -= update.c;
                    if (update.d) {
                        player.E = update.e;
                        player.F = true;
                    }
                    if (update.f) {
                        player.G = update.g;
                    }
                    if (remaining == 0) {
                        K0_2 timeline = update.b.a;
                        // Going from a non-empty to an empty timeline resets a0 to -1 and b0 to 0.
                        if (!player.Z.a.p() && timeline.p()) {
                            player.a0 = -1;
                            player.b0 = 0L;
                        }
                        if (!timeline.p()) {
                            // Each entry of player.o gets its own timeline from the update,
                            // matched by index, so both lists must be the same size.
                            List holders = Arrays.asList(((z0_2) timeline).w);
                            H3.a_2.k(holders.size() == player.o.size());
                            for (int j = 0; j < holders.size(); j++) {
                                ((H2.E_2) player.o.get(j)).b = (K0_2) holders.get(j);
                            }
                        }
                        // A pending discontinuity is dropped when the period id and position are
                        // both unchanged.
                        if (player.F) {
                            if (update.b.b.equals(player.Z.b) && update.b.d == player.Z.s) {
                                discontinuity = false;
                            }
                            if (discontinuity) {
                                if (!timeline.p() && !update.b.b.a()) {
                                    r0_2 mediaPeriodId = update.b;
                                    j3.y_2 periodId = mediaPeriodId.b;
                                    long windowStart = mediaPeriodId.d;
                                    Object value = periodId.a;
                                    I0_2 window = player.n;
                                    timeline.g(value, window);
                                    // Example: windowStart 5000 and window.t 1000 give a position
                                    // of 6000.
                                    positionMs = windowStart + window.t;
                                } else {
                                    positionMs = update.b.d;
                                }
                            }
                        } else {
                            // With no pending discontinuity, the position stays unset and the
                            // discontinuity flag is false.
                            positionMs = -9223372036854775807L;
                            discontinuity = false;
                        }
                        // Cleared before player.E runs, so the next batch starts without a pending
                        // discontinuity.
                        player.F = false;
                        player.E(update.b, 1, player.G, false, discontinuity, player.E, positionMs, -1);
                    }
                    return;
                }
            case 4:
                {
                    H3.t_2 holder = (H3.t_2) this.target;
                    G3.t_2 callback = (G3.t_2) this.payload;
                    int current;
                    // Only the read happens under the lock. The callback runs outside it, so it
                    // cannot block other users of holder.d.
                    synchronized (holder.d) {
                        current = holder.a;
                    }
                    callback.a(current);
                    return;
                }
            case 5:
                {
                    U1.l_2 holder = (U1.l_2) this.target;
                    I3.n_2 request = (I3.n_2) this.payload;
                    H2.C_2 owner = (H2.C_2) holder.r;
                    owner.p.l.i(25, new C2.i_2(request, 10));
                    return;
                }
            case 6:
                {
                    U1.l_2 holder = (U1.l_2) this.target;
                    synchronized ((K2.e_2) this.payload) {}
                    H2.C_2 owner = (H2.C_2) holder.r;
                    I2.f_2 analytics = owner.p.r;
                    analytics.K(analytics.H((app.task.A_2) analytics.s.e), 1020, new Z_2(29));
                    return;
                }
            case 7:
                {
                    U1.c_2 holder = (U1.c_2) this.target;
                    synchronized ((K2.e_2) this.payload) {}
                    H2.C_2 owner = (H2.C_2) holder.r;
                    I2.f_2 analytics = owner.p.r;
                    analytics.K(analytics.H((app.task.A_2) analytics.s.e), 1013, new I2.b_2(0));
                    return;
                }
            case 8:
                {
                    J3.m_2 holder = (J3.m_2) this.target;
                    SurfaceTexture texture = (SurfaceTexture) this.payload;
                    // The old texture and surface are released only after every listener has been
                    // given the new surface. Listeners iterate over a copy-on-write snapshot.
                    SurfaceTexture oldTexture = holder.v;
                    Surface oldSurface = holder.w;
                    Surface surface = new Surface(texture);
                    holder.v = texture;
                    holder.w = surface;
                    for (H2.C_2 listener : (CopyOnWriteArrayList<H2.C_2>) holder.p) {
                        listener.p.A(surface);
                    }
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
                    CustomThreadFactory config = (CustomThreadFactory) this.target;
                    Runnable runnable = (Runnable) this.payload;
                    // Priority and StrictMode policy apply to the current thread and stay set
                    // after the runnable returns.
                    android.os.Process.setThreadPriority(config.priority);
                    StrictMode.ThreadPolicy policy = config.policy;
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy);
                    }
                    runnable.run();
                    return;
                }
            case 12:
                {
                    Callable callable = (Callable) this.target;
                    AbstractResolvableFuture future = (DelegatingScheduledFuture) ((FutureHolder) this.payload).future;
                    // Completes the future with the result or the exception. Errors are not caught
                    // and propagate.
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
                    TimeLimiter sender = (TimeLimiter) this.target;
                    StartStopToken message = (StartStopToken) this.payload;
                    sender.launcher.stopWork(message, JobParameters.STOP_REASON_TIMEOUT);
                    return;
                }
            case 15:
                {
                    String name = (String) this.target;
                    TaskCompletionSource callback = (TaskCompletionSource) this.payload;
                    try {
                        FirebaseApp session = FirebaseApp.getInstance(name);
                        // An IllegalStateException from session.delete() is ignored, and success is
                        // still reported. Any other failure goes to callback.setException.
                        try {
                            session.delete();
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
                    ConstraintTracker state = (ConstraintTracker) this.payload;
                    for (ConstraintListener listener : listeners) {
                        listener.onConstraintChanged(state.currentState);
                    }
                    return;
                }
            case 17:
                {
                    Intent intent = (Intent) this.target;
                    CountDownLatch latch = (CountDownLatch) this.payload;
                    FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.executeDartCallbackInBackgroundIsolate(intent, latch);
                    return;
                }
            case 18:
                {
                    WorkDatabase database = (WorkDatabase) this.target;
                    WorkManagerImpl token = (WorkManagerImpl) this.payload;
                    WorkSpecDao_Impl dao = database.workSpecDao();
                    dao.getClass();
                    // Selects ids of work specs whose state is not 2, 3 or 5.
                    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(0, "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5)");
                    RoomDatabase db = dao.__db;
                    db.assertNotSuspendingTransaction();
                    Cursor cursor = DBUtil.query(db, statement, false);
                    ArrayList ids;
                    // The finally closes the cursor and releases the statement even when reading
                    // fails.
                    try {
                        ids = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            ids.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                        statement.release();
                    }
                    int size = ids.size();
                    // Each selected id is cancelled through the token. With no rows, nothing is
                    // cancelled, but the timestamp below is still written.
                    while (i < size) {
                        Object o = ids.get(i);
                        i++;
                        CancelWorkRunnable.cancel(token, (String) o);
                    }
                    token.configuration.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Records when this cancel-all ran, in milliseconds since the epoch.
                    Preference pref = new Preference("last_cancel_all_time_ms", currentTimeMillis);
                    database.preferenceDao().insertPreference(pref);
                    return;
                }
            case 19:
                {
                    WorkManagerImpl token = (WorkManagerImpl) this.target;
                    String id = ((UUID) this.payload).toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "id.toString()");
                    CancelWorkRunnable.cancel(token, id);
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
                    owner.sink.post(new ResultTask(result, owner));
                    return;
                }
            case 27:
                {
                    e0.n_2 holder = (e0.n_2) this.target;
                    ((y0.f_2) this.payload).a(holder.d());
                    return;
                }
            case 28:
                {
                    SerialExecutorImpl lock = (SerialExecutorImpl) this.target;
                    Runnable runnable = (Runnable) this.payload;
                    lock.getClass();
                    // lock.scheduleNext() runs even if the runnable throws.
                    try {
                        runnable.run();
                    } finally {
                        lock.scheduleNext();
                    }
                    return;
                }
            default:
                {
                    i0.v_2 player = (i0.v_2) this.target;
                    W2.x_2 update = (W2.x_2) this.payload;
                    // Same flow as case 3 for the other player type. Here the window offset is
                    // read from window.e.
                    int remaining = player.D -= update.b;
                    if (update.d) {
                        player.E = update.f;
                        player.F = true;
                    }
                    if (remaining == 0) {
                        W_2 timeline = ((T_2) update.e).a;
                        if (!player.Z.a.p() && timeline.p()) {
                            player.a0 = -1;
                            player.b0_3 = 0L;
                        }
                        if (!timeline.p()) {
                            List holders = Arrays.asList(((Y_2) timeline).i);
                            e0.a_2.h(holders.size() == player.o.size());
                            for (int j = 0; j < holders.size(); j++) {
                                ((i0.u_2) player.o.get(j)).b = (W_2) holders.get(j);
                            }
                        }
                        if (player.F) {
                            if (((T_2) update.e).b.equals(player.Z.b) && ((T_2) update.e).d == player.Z.s) {
                                discontinuity = false;
                            }
                            if (discontinuity) {
                                if (!timeline.p() && !((T_2) update.e).b.b()) {
                                    T_2 info = (T_2) update.e;
                                    u0.D_2 periodId = info.b;
                                    long windowStart = info.d;
                                    Object value = periodId.a;
                                    U_2 window = player.n;
                                    timeline.g(value, window);
                                    // Example: windowStart 2000 and window.e 500 give a position
                                    // of 2500.
                                    positionMs = windowStart + window.e;
                                } else {
                                    positionMs = ((T_2) update.e).d;
                                }
                            }
                        } else {
                            positionMs = -9223372036854775807L;
                            discontinuity = false;
                        }
                        player.F = false;
                        player.J((T_2) update.e, 1, discontinuity, player.E, positionMs, -1, false);
                    }
                    return;
                }
        }
    }
}
