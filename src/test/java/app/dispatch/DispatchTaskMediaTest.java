package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player event kinds of DispatchTask (0, 1, 4 to 8) and EventTask; the players read the SDK level. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskMediaTest {
    /** Listener-set sends as [flag, event], analytics sends as [eventTime, flag, event], event-time lookups as the id. */
    private final List<Object> calls = new ArrayList<>();
    private final j0.a_2 media3Time = new j0.a_2();
    private final I2.a_2 exo2Time = new I2.a_2();

    private U1.c_2 media3Holder(Object playerOutput) {
        i0.v_2 player = new i0.v_2() {
            @Override
            public void J(i0.T_2 info, int a, boolean b, int c, long d, int e, boolean f) {}
        };
        player.M = playerOutput;
        player.l = (flag, event) -> calls.add(Arrays.asList(flag, event));
        player.q = new j0.c_2() {
            @Override
            public j0.a_2 K() {
                return media3Time;
            }

            @Override
            public void L(j0.a_2 eventTime, int flag, Object event) {
                calls.add(Arrays.asList(eventTime, flag, event));
            }

            @Override
            public j0.a_2 I(u0.D_2 periodId) {
                calls.add(periodId);
                return media3Time;
            }
        };
        player.q.s = new j0.c_2.PeriodQueue();
        i0.s_2 owner = new i0.s_2();
        owner.p = player;
        U1.c_2 holder = new U1.c_2();
        holder.r = owner;
        return holder;
    }

    private H2.C_2 exo2Owner(Object playerOutput) {
        H2.F_2 player = new H2.F_2() {
            @Override
            public void E(H2.r0_2 info, int a, int b, boolean c, boolean d, int e, long f, int g) {}

            @Override
            public void A(Surface surface) {
                calls.add(surface);
            }
        };
        player.M = playerOutput;
        player.l = (flag, event) -> calls.add(Arrays.asList(flag, event));
        player.r = new I2.f_2() {
            @Override
            public I2.a_2 J() {
                return exo2Time;
            }

            @Override
            public void K(I2.a_2 eventTime, int flag, Object event) {
                calls.add(Arrays.asList(eventTime, flag, event));
            }

            @Override
            public I2.a_2 H(app.task.A_2 periodId) {
                calls.add(periodId);
                return exo2Time;
            }
        };
        player.r.s = new I2.f_2.PeriodQueue();
        H2.C_2 owner = new H2.C_2();
        owner.p = player;
        return owner;
    }

    private static U1.l_2 exo2Holder(H2.C_2 owner) {
        U1.l_2 holder = new U1.l_2();
        holder.r = owner;
        return holder;
    }

    private Object event(int call) {
        List<?> sent = (List<?>) calls.get(call);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void media3VideoSizeGoesToListenersAsFlag25() {
        b0.g0_2 size = new b0.g0_2();
        new DispatchTask(0, media3Holder(null), size).run();
        assertEquals(1, calls.size());
        assertEquals(25, ((List<?>) calls.get(0)).get(0));
        assertSame(size, ((i0.q_2) event(0)).videoSize);
    }

    @Test
    public void media3VideoDisabledGoesToAnalyticsForThePlayingPeriod() {
        U1.c_2 holder = media3Holder(null);
        u0.D_2 period = new u0.D_2() {
            @Override
            public boolean b() {
                return false;
            }
        };
        ((i0.s_2) holder.r).p.q.s.e = period;
        i0.c_2 counters = new i0.c_2();
        new DispatchTask(1, holder, counters).run();
        assertSame(period, calls.get(0));
        assertEquals(Arrays.asList(media3Time, 1020), ((List<?>) calls.get(1)).subList(0, 2));
        i0.o_2 sent = (i0.o_2) event(1);
        assertSame(media3Time, sent.eventTime);
        assertSame(counters, sent.counters);
        assertEquals(6, sent.kind);
    }

    @Test
    public void networkTypeIsReadUnderTheLockAndReportedOutsideIt() {
        H3.t_2 observer = new H3.t_2();
        observer.a = 4;
        new DispatchTask(4, observer, (G3.t_2) type -> calls.add(Arrays.asList(type, Thread.holdsLock(observer.d))))
                .run();
        assertEquals(Arrays.asList(Arrays.asList(4, false)), calls);
    }

    @Test
    public void exo2VideoSizeGoesToListenersAsFlag25() {
        I3.n_2 size = new I3.n_2();
        new DispatchTask(5, exo2Holder(exo2Owner(null)), size).run();
        assertEquals(25, ((List<?>) calls.get(0)).get(0));
        C2.i_2 sent = (C2.i_2) event(0);
        assertSame(size, sent.videoSize);
        assertEquals(10, sent.kind);
    }

    @Test
    public void exo2VideoAndAudioDisabledGoToAnalyticsForThePlayingPeriod() {
        H2.C_2 owner = exo2Owner(null);
        app.task.A_2 period = new app.task.A_2();
        owner.p.r.s.e = period;
        new DispatchTask(6, exo2Holder(owner), new K2.e_2()).run();
        U1.c_2 audioHolder = new U1.c_2();
        audioHolder.r = owner;
        new DispatchTask(7, audioHolder, new K2.e_2()).run();
        assertSame(period, calls.get(0));
        assertEquals(Arrays.asList(exo2Time, 1020), ((List<?>) calls.get(1)).subList(0, 2));
        assertEquals(29, ((H2.Z_2) event(1)).kind);
        assertSame(period, calls.get(2));
        assertEquals(Arrays.asList(exo2Time, 1013), ((List<?>) calls.get(3)).subList(0, 2));
        assertEquals(0, ((I2.b_2) event(3)).kind);
    }

    @Test
    public void newSurfaceGoesToEveryListenerBeforeTheOldOnesAreReleased() {
        J3.m_2 view = new J3.m_2();
        view.v = new SurfaceTexture(1) {
            @Override
            public void release() {
                calls.add("old texture released");
            }
        };
        Surface oldSurface = new Surface(new SurfaceTexture(2));
        view.w = oldSurface;
        view.p.add(exo2Owner(null));
        view.p.add(exo2Owner(null));
        SurfaceTexture texture = new SurfaceTexture(3);
        new DispatchTask(8, view, texture).run();
        assertSame(texture, view.v);
        assertEquals(Arrays.asList(view.w, view.w, "old texture released"), calls);
        assertFalse(oldSurface.isValid());
    }

    @Test
    public void media3FirstFrameGoesToAnalyticsAndToListenersWhenItIsThePlayersOutput() {
        Object output = new Object();
        new EventTask(media3Holder(output), output, 77L, 0).run();
        assertEquals(Arrays.asList(media3Time, 26), ((List<?>) calls.get(0)).subList(0, 2));
        I2.c_2 sent = (I2.c_2) event(0);
        assertEquals(Arrays.asList(media3Time, output, 77L, 2),
                Arrays.asList(sent.eventTime, sent.output, sent.renderTimeMs, sent.kind));
        assertEquals(26, ((List<?>) calls.get(1)).get(0));
        assertEquals(0, ((i0.r_2) event(1)).kind);
    }

    @Test
    public void exo2FirstFrameOfAnotherOutputGoesToAnalyticsOnly() {
        Object output = new Object();
        new EventTask(exo2Holder(exo2Owner(new Object())), output, 77L, 1).run();
        assertEquals(1, calls.size());
        assertEquals(Arrays.asList(exo2Time, 26), ((List<?>) calls.get(0)).subList(0, 2));
        I2.c_2 sent = (I2.c_2) event(0);
        assertEquals(Arrays.asList(exo2Time, output, 77L, 0),
                Arrays.asList(sent.eventTime, sent.output, sent.renderTimeMs, sent.kind));
    }
}
