package app.dispatch;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player kinds 0, 1, 4 to 8 and EventTask; the players read the SDK level. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskMediaTest {
    /** Sends as [flag, event] or [eventTime, flag, event]; event-time lookups as their period id. */
    private final List<Object> calls = new ArrayList<>();
    private final j0.a_2 media3Time = new j0.a_2();
    private final I2.a_2 exo2Time = new I2.a_2();

    private U1.c_2 media3Holder(Object output) {
        i0.v_2 player = new i0.v_2() {
            public void J(i0.T_2 info, int a, boolean b, int c, long d, int e, boolean f) {}
        };
        player.M = output;
        player.l = (flag, event) -> calls.add(List.of(flag, event));
        player.q = new j0.c_2() {
            public j0.a_2 K() { return media3Time; }
            public void L(j0.a_2 time, int flag, Object event) { calls.add(List.of(time, flag, event)); }
            public j0.a_2 I(u0.D_2 period) { calls.add(period); return media3Time; }
        };
        U1.c_2 holder = new U1.c_2();
        holder.r = new i0.s_2();
        ((i0.s_2) holder.r).p = player;
        return holder;
    }

    private U1.l_2 exo2Holder(Object output) {
        H2.C_2 owner = new H2.C_2();
        owner.p = new H2.F_2() {
            public void E(H2.r0_2 info, int a, int b, boolean c, boolean d, int e, long f, int g) {}
            public void A(Surface surface) { calls.add(surface); }
        };
        owner.p.M = output;
        owner.p.l = (flag, event) -> calls.add(List.of(flag, event));
        owner.p.r = new I2.f_2() {
            public I2.a_2 J() { return exo2Time; }
            public void K(I2.a_2 time, int flag, Object event) { calls.add(List.of(time, flag, event)); }
            public I2.a_2 H(app.task.A_2 period) { calls.add(period); return exo2Time; }
        };
        U1.l_2 holder = new U1.l_2();
        holder.r = owner;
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
        b0.g0_2 size = new b0.g0_2();
        run(0, media3Holder(null), size);
        assertSame(size, ((i0.q_2) sent(0, 25)).videoSize);
    }

    @Test
    public void media3VideoDisabledGoesToAnalytics() {
        U1.c_2 holder = media3Holder(null);
        u0.D_2 period = new u0.D_2() { public boolean b() { return false; } };
        ((i0.s_2) holder.r).p.q.s.e = period;
        i0.c_2 counters = new i0.c_2();
        run(1, holder, counters);
        assertSame(period, calls.get(0));
        i0.o_2 event = (i0.o_2) sent(1, media3Time, 1020);
        assertEquals(List.of(media3Time, counters, 6), List.of(event.eventTime, event.counters, event.kind));
    }

    @Test
    public void networkTypeIsReadUnderTheLockAndReportedAfter() {
        H3.t_2 observer = new H3.t_2();
        observer.a = 4;
        run(4, observer, (G3.t_2) type -> calls.addAll(List.of(type, Thread.holdsLock(observer.d))));
        assertEquals(List.of(4, false), calls);
    }

    @Test
    public void exo2VideoSizeGoesToListenersAsFlag25() {
        I3.n_2 size = new I3.n_2();
        run(5, exo2Holder(null), size);
        C2.i_2 event = (C2.i_2) sent(0, 25);
        assertEquals(List.of(size, 10), List.of(event.videoSize, event.kind));
    }

    @Test
    public void exo2VideoAndAudioDisabledGoToAnalytics() {
        U1.l_2 holder = exo2Holder(null);
        I2.f_2 analytics = ((H2.C_2) holder.r).p.r;
        analytics.s.e = new app.task.A_2();
        run(6, holder, new K2.e_2());
        U1.c_2 audioHolder = new U1.c_2();
        audioHolder.r = holder.r;
        run(7, audioHolder, new K2.e_2());
        assertSame(analytics.s.e, calls.get(2));
        assertEquals(29, ((H2.Z_2) sent(1, exo2Time, 1020)).kind);
        assertEquals(0, ((I2.b_2) sent(3, exo2Time, 1013)).kind);
    }

    @Test
    public void newSurfaceReachesListenersBeforeOldOnesAreReleased() {
        J3.m_2 view = new J3.m_2();
        view.v = new SurfaceTexture(1) { public void release() { calls.add("released"); } };
        Surface oldSurface = view.w = new Surface(new SurfaceTexture(2));
        view.p.addAll(List.of((H2.C_2) exo2Holder(null).r, (H2.C_2) exo2Holder(null).r));
        SurfaceTexture texture = new SurfaceTexture(3);
        run(8, view, texture);
        assertSame(texture, view.v);
        assertEquals(List.of(view.w, view.w, "released"), calls);
        assertFalse(oldSurface.isValid());
    }

    @Test
    public void media3FirstFrameOfTheOutputAlsoReachesListeners() {
        Object output = new Object();
        new EventTask(media3Holder(output), output, 77L, 0).run();
        I2.c_2 event = (I2.c_2) sent(0, media3Time, 26);
        assertEquals(List.of(media3Time, output, 77L, 2),
                List.of(event.eventTime, event.output, event.renderTimeMs, event.kind));
        assertEquals(0, ((i0.r_2) sent(1, 26)).kind);
    }

    @Test
    public void exo2FirstFrameOfAnotherOutputOnlyReachesAnalytics() {
        Object output = new Object();
        new EventTask(exo2Holder(new Object()), output, 77L, 1).run();
        I2.c_2 event = (I2.c_2) sent(0, exo2Time, 26);
        assertEquals(List.of(exo2Time, output, 77L, 0),
                List.of(event.eventTime, event.output, event.renderTimeMs, event.kind));
        assertEquals(1, calls.size());
    }
}
