package app.dispatch;

import static org.junit.Assert.*;

import activity.*;

import android.content.Intent;

import androidx.work.impl.*;
import androidx.work.impl.background.greedy.TimeLimiter;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.SerialExecutorImpl;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.*;
import com.google.firebase.concurrent.DelegatingScheduledFuture;
import com.google.firebase.inject.*;

import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.EventCallbackHandler;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.*;
import java.util.concurrent.*;

import messaging.*;

import player.*;

import org.junit.Test;

/** Kinds calling back into provider, future, work and plugin objects: 9, 10, 12 to 17, 23 to 28. */
public class DispatchTaskCallbackTest {
    private final List<Object> calls = new ArrayList<>();
    private final TaskCompletionSource result = new TaskCompletionSource() {
        public void setResult(Object value) { calls.add(value); }
        public void setException(Exception error) { calls.add(error); }
    };

    private FutureHolder future() {
        FutureHolder holder = new FutureHolder();
        holder.future = new DelegatingScheduledFuture() {
            public void set(Object value) { calls.add(value); }
            public void setException(Throwable error) { calls.add(error); }
        };
        return holder;
    }

    private static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload).run();
    }

    @Test
    public void provideStoresTheValueOnlyOnce() {
        OptionalProvider holder = new OptionalProvider();
        holder.handler = new Deferred.DeferredHandler() {};
        Provider value = () -> "v";
        run(9, holder, value);
        assertEquals(Arrays.asList(null, value), Arrays.asList(holder.handler, holder.delegate));
        assertThrows(IllegalStateException.class, () -> run(9, holder, value));
    }

    @Test
    public void lazySetQueuesProvidersUntilBuiltThenAddsValues() {
        LazySet set = new LazySet();
        Provider provider = () -> "v";
        run(10, set, provider);
        set.actualSet = new HashSet<>();
        run(10, set, provider);
        assertEquals(List.of(Set.of(provider), Set.of("v")), List.of(set.providers, set.actualSet));
    }

    @Test
    public void futureGetsTheResultOrExceptionButNotAnError() {
        Exception failure = new Exception();
        run(12, (Callable<?>) () -> "v", future());
        run(12, (Callable<?>) () -> { throw failure; }, future());
        Callable<?> broken = () -> { throw new AssertionError(); };
        assertThrows(AssertionError.class, () -> run(12, broken, future()));
        assertEquals(List.of("v", failure), calls);
    }

    @Test
    public void appDeleteByNameReportsSuccessOrTheLookupFailure() {
        new FirebaseApp("deleted");
        new FirebaseApp("failing") { public void delete() { throw new IllegalStateException(); } };
        run(15, "deleted", result);
        run(15, "failing", result);
        assertEquals(Arrays.asList(null, null), calls);
        run(15, "deleted", result);
        assertTrue(calls.get(2) instanceof IllegalStateException);
    }

    @Test
    public void backgroundMessageNeedsTheInstalledExecutor() {
        Intent intent = new Intent();
        CountDownLatch latch = new CountDownLatch(1);
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor = (i, l) -> calls.addAll(List.of(i, l));
        run(17, intent, latch);
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor = null;
        assertEquals(List.of(intent, latch), calls);
        assertThrows(NullPointerException.class, () -> run(17, intent, latch));
    }

    @Test
    public void intentGoesToTheTarget() {
        Intent intent = new Intent();
        run(23, (IntentHandler) calls::add, intent);
        assertEquals(List.of(intent), calls);
    }

    @Test
    public void sourceValueOrItsExceptionGoesToTheResult() {
        Exception failure = new Exception();
        run(24, (ValueSource) () -> "v", result);
        run(24, (ValueSource) () -> { throw failure; }, result);
        assertEquals(List.of("v", failure), calls);
    }

    @Test
    public void callEventReachesAnAttachedSinkOnly() {
        EventCallbackHandler handler = new EventCallbackHandler();
        Map<?, ?> event = Map.of("event", 1);
        run(25, handler, event);
        handler.sink = calls::add;
        run(25, handler, event);
        assertEquals(List.of(event), calls);
    }

    @Test
    public void resultTaskGoesToTheOwnersSink() {
        ResultOwner owner = new ResultOwner();
        owner.sink = calls::add;
        Result value = new Result();
        run(26, owner, value);
        ResultTask task = (ResultTask) calls.get(0);
        assertEquals(List.of(value, owner), List.of(task.result, task.owner));
    }

    @Test
    public void heldValueGoesToTheConsumer() {
        run(27, (ValueHolder) () -> "v", (ValueConsumer) calls::add);
        assertEquals(List.of("v"), calls);
    }

    @Test
    public void finishedWorkReachesListenersInOrderUnderTheLock() {
        Processor processor = new Processor();
        processor.outerListeners.add((ExecutionListener) (id, reschedule) -> calls.add(Thread.holdsLock(processor.lock)));
        processor.outerListeners.add((ExecutionListener) (id, reschedule) -> calls.add(List.of(id, reschedule)));
        WorkGenerationalId id = new WorkGenerationalId();
        run(13, processor, id);
        assertEquals(List.of(true, List.of(id, false)), calls);
    }

    @Test
    public void stopWorkStopsTheTokenWithTimeoutReason() {
        TimeLimiter sender = new TimeLimiter();
        sender.launcher = (token, reason) -> calls.addAll(List.of(token, reason));
        StartStopToken token = new StartStopToken();
        run(14, sender, token);
        assertEquals(List.of(token, 3), calls);
    }

    @Test
    public void constraintStateGoesToEveryListener() {
        ConstraintTracker tracker = new ConstraintTracker();
        tracker.currentState = "met";
        ConstraintListener listener = calls::add;
        run(16, List.of(listener, listener), tracker);
        assertEquals(List.of("met", "met"), calls);
    }

    @Test
    public void serialExecutorSchedulesNextEvenAfterAFailure() {
        Runnable failing = () -> { throw new UnsupportedOperationException(); };
        SerialExecutorImpl executor = () -> calls.add("next");
        assertThrows(UnsupportedOperationException.class, () -> run(28, executor, failing));
        assertEquals(List.of("next"), calls);
    }
}
