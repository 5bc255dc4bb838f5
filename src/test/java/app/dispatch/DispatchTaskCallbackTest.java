package app.dispatch;

import static org.junit.Assert.*;

import android.content.Intent;

import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.EventCallbackHandler;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;

/** Kinds calling back into provider, future, work and plugin objects: 9, 10, 12 to 17, 23 to 28. */
public class DispatchTaskCallbackTest {
    private final List<Object> calls = new ArrayList<>();
    private final i4.i_2 result = new i4.i_2() {
        public void b(Object value) { calls.add(value); }
        public void a(Exception error) { calls.add(error); }
    };

    private FutureHolder future() {
        FutureHolder holder = new FutureHolder();
        holder.future = new K4.h_2() {
            public void j(Object value) { calls.add(value); }
            public void k(Throwable error) { calls.add(error); }
        };
        return holder;
    }

    private static void run(int kind, Object target, Object payload) {
        new DispatchTask(kind, target, payload).run();
    }

    @Test
    public void provideStoresTheValueOnlyOnce() {
        J4.p_2 holder = new J4.p_2();
        holder.a = new I2.d_2() {};
        V4.a_2 value = () -> "v";
        run(9, holder, value);
        assertEquals(Arrays.asList(null, value), Arrays.asList(holder.a, holder.b));
        assertThrows(IllegalStateException.class, () -> run(9, holder, value));
    }

    @Test
    public void lazySetQueuesProvidersUntilBuiltThenAddsValues() {
        J4.o_2 set = new J4.o_2();
        V4.a_2 provider = () -> "v";
        run(10, set, provider);
        set.b = new HashSet<>();
        run(10, set, provider);
        assertEquals(List.of(Set.of(provider), Set.of("v")), List.of(set.a, set.b));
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
        new G4.g_2("deleted");
        new G4.g_2("failing") { public void b() { throw new IllegalStateException(); } };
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
        FlutterFirebaseMessagingBackgroundService.x = (i, l) -> calls.addAll(List.of(i, l));
        run(17, intent, latch);
        FlutterFirebaseMessagingBackgroundService.x = null;
        assertEquals(List.of(intent, latch), calls);
        assertThrows(NullPointerException.class, () -> run(17, intent, latch));
    }

    @Test
    public void intentGoesToTheTarget() {
        Intent intent = new Intent();
        run(23, (b5.k_2) calls::add, intent);
        assertEquals(List.of(intent), calls);
    }

    @Test
    public void sourceValueOrItsExceptionGoesToTheResult() {
        Exception failure = new Exception();
        run(24, (b5.s_2) () -> "v", result);
        run(24, (b5.s_2) () -> { throw failure; }, result);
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
        d.f_2 owner = new d.f_2();
        owner.p = calls::add;
        d.p_2 value = new d.p_2();
        run(26, owner, value);
        d.c_2 task = (d.c_2) calls.get(0);
        assertEquals(List.of(value, owner), List.of(task.result, task.owner));
    }

    @Test
    public void heldValueGoesToTheConsumer() {
        run(27, (e0.n_2) () -> "v", (y0.f_2) calls::add);
        assertEquals(List.of("v"), calls);
    }

    @Test
    public void finishedWorkReachesListenersInOrderUnderTheLock() {
        M1.g_2 processor = new M1.g_2();
        processor.j.add((M1.e_2) (id, reschedule) -> calls.add(Thread.holdsLock(processor.k)));
        processor.j.add((M1.e_2) (id, reschedule) -> calls.add(List.of(id, reschedule)));
        U1.j id = new U1.j();
        run(13, processor, id);
        assertEquals(List.of(true, List.of(id, false)), calls);
    }

    @Test
    public void stopWorkStopsTheTokenWithTimeoutReason() {
        N1.d_2 sender = new N1.d_2();
        sender.b = (token, reason) -> calls.addAll(List.of(token, reason));
        M1.m_2 token = new M1.m_2();
        run(14, sender, token);
        assertEquals(List.of(token, 3), calls);
    }

    @Test
    public void constraintStateGoesToEveryListener() {
        S1.e_2 tracker = new S1.e_2();
        tracker.e = "met";
        R1.a_2 listener = calls::add;
        run(16, List.of(listener, listener), tracker);
        assertEquals(List.of("met", "met"), calls);
    }

    @Test
    public void serialExecutorSchedulesNextEvenAfterAFailure() {
        Runnable failing = () -> { throw new UnsupportedOperationException(); };
        V1.l_2 executor = () -> calls.add("next");
        assertThrows(UnsupportedOperationException.class, () -> run(28, executor, failing));
        assertEquals(List.of("next"), calls);
    }
}
