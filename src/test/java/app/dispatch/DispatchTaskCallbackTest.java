package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.EventCallbackHandler;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** Provider, future and plugin callback kinds 9, 10, 12, 15, 17, 23 to 27. */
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

    @Test
    public void provideStoresTheValueOnceAndClearsTheHandler() {
        J4.p_2 holder = new J4.p_2();
        holder.a = new I2.d_2() {};
        V4.a_2 value = () -> "v";
        new DispatchTask(9, holder, value).run();
        assertNull(holder.a);
        assertSame(value, holder.b);
        assertThrows(IllegalStateException.class, () -> new DispatchTask(9, holder, value).run());
    }

    @Test
    public void provideWithoutAHandlerStoresTheValueAndThrows() {
        J4.p_2 holder = new J4.p_2();
        assertThrows(NullPointerException.class, () -> new DispatchTask(9, holder, (V4.a_2) () -> "v").run());
        assertTrue(holder.b instanceof V4.a_2);
    }

    @Test
    public void lazySetQueuesProvidersUntilBuiltThenAddsTheirValues() {
        J4.o_2 set = new J4.o_2();
        V4.a_2 provider = () -> "v";
        new DispatchTask(10, set, provider).run();
        set.b = new HashSet<>();
        new DispatchTask(10, set, provider).run();
        assertEquals(Arrays.asList(Set.of(provider), Set.of("v")), Arrays.asList(set.a, set.b));
    }

    @Test
    public void futureGetsTheCallResultOrItsException() {
        Exception failure = new Exception();
        new DispatchTask(12, (Callable<?>) () -> "v", future()).run();
        new DispatchTask(12, (Callable<?>) () -> { throw failure; }, future()).run();
        assertEquals(Arrays.asList("v", failure), calls);
    }

    @Test
    public void futureStaysOpenWhenTheCallThrowsAnError() {
        Callable<?> failing = () -> { throw new AssertionError(); };
        assertThrows(AssertionError.class, () -> new DispatchTask(12, failing, future()).run());
        assertEquals(0, calls.size());
    }

    @Test
    public void deletingAnAppByNameRemovesItAndReportsSuccessEvenIfDeleteThrows() {
        new G4.g_2("deleted");
        new G4.g_2("failing") { public void b() { throw new IllegalStateException(); } };
        new DispatchTask(15, "deleted", result).run();
        new DispatchTask(15, "failing", result).run();
        assertEquals(Arrays.asList(null, null), calls);
        assertThrows(IllegalStateException.class, () -> G4.g_2.e("deleted"));
    }

    @Test
    public void deletingAnUnknownAppReportsTheLookupFailure() {
        new DispatchTask(15, "unknown", result).run();
        assertTrue(calls.get(0) instanceof IllegalStateException);
    }

    @Test
    public void backgroundMessageGoesToTheInstalledExecutorAndFailsWithoutOne() {
        Intent intent = new Intent();
        CountDownLatch latch = new CountDownLatch(1);
        FlutterFirebaseMessagingBackgroundService.x = (i, l) -> calls.add(Arrays.asList(i, l));
        new DispatchTask(17, intent, latch).run();
        FlutterFirebaseMessagingBackgroundService.x = null;
        assertEquals(Arrays.asList(Arrays.asList(intent, latch)), calls);
        assertThrows(NullPointerException.class, () -> new DispatchTask(17, intent, latch).run());
    }

    @Test
    public void intentGoesToTheTarget() {
        Intent intent = new Intent();
        new DispatchTask(23, (b5.k_2) calls::add, intent).run();
        assertEquals(Arrays.asList(intent), calls);
    }

    @Test
    public void sourceValueOrItsExceptionGoesToTheResult() {
        Exception failure = new Exception();
        new DispatchTask(24, (b5.s_2) () -> "v", result).run();
        new DispatchTask(24, (b5.s_2) () -> { throw failure; }, result).run();
        assertEquals(Arrays.asList("v", failure), calls);
    }

    @Test
    public void callEventReachesTheSinkOnlyOnceOneIsAttached() {
        EventCallbackHandler handler = new EventCallbackHandler();
        Map<String, Object> event = Map.of("event", "ended");
        new DispatchTask(25, handler, event).run();
        handler.sink = calls::add;
        new DispatchTask(25, handler, event).run();
        assertEquals(Arrays.asList(event), calls);
    }

    @Test
    public void resultTaskGoesToTheOwnersSink() {
        d.f_2 owner = new d.f_2();
        owner.p = calls::add;
        d.p_2 value = new d.p_2();
        new DispatchTask(26, owner, value).run();
        d.c_2 task = (d.c_2) calls.get(0);
        assertEquals(Arrays.asList(value, owner), Arrays.asList(task.result, task.owner));
    }

    @Test
    public void heldValueGoesToTheConsumer() {
        new DispatchTask(27, (e0.n_2) () -> "v", (y0.f_2) calls::add).run();
        assertEquals(Arrays.asList("v"), calls);
    }
}
