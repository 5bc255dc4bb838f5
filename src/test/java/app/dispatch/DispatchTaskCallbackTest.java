/*
 * Runs DispatchTask kinds that hand a value, a result or an error to a callback object, recording
 * each delivery in calls through small fakes. result is a TaskCompletionSource fake whose
 * setResult and setException both append to calls, and future() gives each kind-12 run its own
 * holder. Several tests run a kind twice to show how a second call or a changed field alters the
 * outcome.
 */
package app.dispatch;

import static io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService.*;
import static org.junit.Assert.*;

import activity.*;

import android.content.Intent;

import androidx.work.impl.*;
import androidx.work.impl.constraints.ConstraintListener;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.*;
import com.google.firebase.inject.*;

import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.EventCallbackHandler;

import java.util.*;
import java.util.concurrent.*;

import messaging.*;

import player.*;

import org.junit.Test;

/** Kinds calling back into provider, future, work and plugin objects: 9, 10, 12 to 17, 23 to 28. */
public class DispatchTaskCallbackTest extends DispatchTests {
    private final Object result = new com.google.android.gms.tasks.TaskCompletionSource() {
        public void setResult(Object value) { calls.add(value); }
        public void setException(Exception error) { calls.add(error); }
    };

    private FutureHolder future() {
        FutureHolder holder = new FutureHolder();
        holder.future = new com.google.firebase.concurrent.DelegatingScheduledFuture() {
            public void set(Object value) { calls.add(value); }
            public void setException(Throwable error) { calls.add(error); }
        };
        return holder;
    }

    @Test
    public void provideStoresTheValueOnlyOnce() {
        var holder = new OptionalProvider();
        // After kind 9 the handler is cleared and the provider becomes the delegate; a second
        // provide throws.
        holder.handler = new Deferred.DeferredHandler() {};
        Provider value = () -> "v";
        run(9, holder, value);
        assertEquals(Arrays.asList(null, value), Arrays.asList(holder.handler, holder.delegate));
        assertThrows(IllegalStateException.class, () -> run(9, holder, value));
    }

    @Test
    public void lazySetQueuesProvidersUntilBuiltThenAddsValues() {
        var set = new LazySet();
        Provider provider = () -> "v";
        // actualSet is still null, so the provider is only queued in providers.
        run(10, set, provider);
        set.actualSet = new HashSet<>();
        // Now the provider is resolved and "v" is added to actualSet; providers keeps only the
        // earlier entry.
        run(10, set, provider);
        assertEquals(List.of(Set.of(provider), Set.of("v")), List.of(set.providers, set.actualSet));
    }

    @Test
    public void futureGetsTheResultOrExceptionButNotAnError() {
        Exception failure = new Exception();
        // A value completes the future with set, and a checked exception completes it with
        // setException.
        run(12, (Callable<?>) () -> "v", future());
        run(12, (Callable<?>) () -> { throw failure; }, future());
        Callable<?> broken = () -> { throw new AssertionError(); };
        // An Error propagates out of run and is not recorded.
        assertThrows(AssertionError.class, () -> run(12, broken, future()));
        assertEquals(List.of("v", failure), calls);
    }

    @Test
    public void appDeleteByNameReportsSuccessOrTheLookupFailure() {
        new FirebaseApp("deleted");
        new FirebaseApp("failing") { public void delete() { throw new IllegalStateException(); } };
        // Each run looks the app up by name and deletes it; both runs report null through
        // setResult.
        run(15, "deleted", result);
        run(15, "failing", result);
        assertEquals(Arrays.asList(null, null), calls);
        // Deleting "deleted" again reports an IllegalStateException through setException rather
        // than throwing.
        run(15, "deleted", result);
        assertTrue(calls.get(2) instanceof IllegalStateException);
    }

    @Test
    public void backgroundMessageNeedsTheInstalledExecutor() {
        Intent intent = new Intent();
        CountDownLatch latch = new CountDownLatch(1);
        // Kind 17 hands the intent and the latch to the static executor. Resetting the executor to
        // null before asserting keeps it from leaking into other tests, and lets the last run show
        // that a missing executor throws.
        flutterBackgroundExecutor = (i, l) -> calls.addAll(List.of(i, l));
        run(17, intent, latch);
        flutterBackgroundExecutor = null;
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
        // The source's value goes to setResult, and its exception goes to setException.
        run(24, (ValueSource) () -> "v", result);
        run(24, (ValueSource) () -> { throw failure; }, result);
        assertEquals(List.of("v", failure), calls);
    }

    @Test
    public void callEventReachesAnAttachedSinkOnly() {
        var handler = new EventCallbackHandler();
        Map<?, ?> event = Map.of("event", 1);
        // With no sink attached the event is dropped without error; only the second run reaches
        // calls.
        run(25, handler, event);
        handler.sink = calls::add;
        run(25, handler, event);
        assertEquals(List.of(event), calls);
    }

    @Test
    public void resultTaskGoesToTheOwnersSink() {
        var owner = new ResultOwner();
        owner.sink = calls::add;
        var value = new Result();
        run(26, owner, value);
        // Kind 26 wraps the value and its owner in a ResultTask for the owner's sink.
        var task = (ResultTask) calls.get(0);
        assertEquals(List.of(value, owner), List.of(task.result, task.owner));
    }

    @Test
    public void heldValueGoesToTheConsumer() {
        run(27, (ValueHolder) () -> "v", (ValueConsumer) calls::add);
        assertEquals(List.of("v"), calls);
    }

    @Test
    public void finishedWorkReachesListenersInOrderUnderTheLock() {
        var processor = new Processor();
        // The first listener records whether the processor lock is held, and the second records
        // its arguments. The expected list shows registration order, the lock held, and reschedule
        // false.
        processor.outerListeners.add((id, reschedule) -> calls.add(Thread.holdsLock(processor.lock)));
        processor.outerListeners.add((id, reschedule) -> calls.add(List.of(id, reschedule)));
        var id = new androidx.work.impl.model.WorkGenerationalId();
        run(13, processor, id);
        assertEquals(List.of(true, List.of(id, false)), calls);
    }

    @Test
    public void stopWorkStopsTheTokenWithTimeoutReason() {
        var sender = new androidx.work.impl.background.greedy.TimeLimiter((t, r) -> calls.addAll(List.of(t, r)));
        var token = new StartStopToken();
        run(14, sender, token);
        // The token is stopped with reason 3.
        assertEquals(List.of(token, 3), calls);
    }

    @Test
    public void constraintStateGoesToEveryListener() {
        var tracker = new androidx.work.impl.constraints.trackers.ConstraintTracker();
        tracker.currentState = "met";
        ConstraintListener listener = calls::add;
        // The same listener listed twice gets the current state twice.
        run(16, List.of(listener, listener), tracker);
        assertEquals(List.of("met", "met"), calls);
    }

    @Test
    public void serialExecutorSchedulesNextEvenAfterAFailure() {
        Runnable failing = () -> { throw new UnsupportedOperationException(); };
        androidx.work.impl.utils.SerialExecutorImpl executor = () -> calls.add("next");
        // The task's exception reaches the caller, yet the next task was still scheduled.
        assertThrows(UnsupportedOperationException.class, () -> run(28, executor, failing));
        assertEquals(List.of("next"), calls);
    }
}
