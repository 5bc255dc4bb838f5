package app.dispatch;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

/** Playback-info updates: kind 3 (ExoPlayer 2) and the default kind (media3). */
public class DispatchTaskPlaybackUpdateTest {
    /** The update call's arguments, then the pending-discontinuity flag at call time. */
    private Object[] updated;
    private final j3.y_2 period = new j3.y_2() { public boolean a() { return false; } };

    /** A timeline whose periods start 1000 into their window. */
    private static H2.z0_2 exo2Timeline(boolean empty, H2.K0_2... children) {
        H2.z0_2 timeline = new H2.z0_2() {
            public boolean p() { return empty; }
            public void g(Object uid, H2.I0_2 window) { window.t = 1000; }
        };
        timeline.w = children;
        return timeline;
    }

    /** Acknowledges 2 operations, with discontinuity reason 4 and play-when-ready reason 7. */
    private H2.J_2 exo2Update(H2.K0_2 timeline, long position) {
        H2.J_2 update = new H2.J_2();
        update.b = new H2.r0_2();
        update.b.a = timeline;
        update.b.b = period;
        update.b.d = update.b.s = position;
        update.c = 2;
        update.d = update.f = true;
        update.e = 4;
        update.g = 7;
        return update;
    }

    /** Runs the update on a player at 5000 in a one-period timeline, with `pending` operations. */
    private H2.F_2 run(int pending, H2.J_2 update) {
        H2.F_2 player = new H2.F_2() {
            public void E(H2.r0_2 info, int a, int b, boolean c, boolean d, int e, long f, int g) {
                updated = new Object[] {info, a, b, c, d, e, f, g, F};
            }
            public void A(android.view.Surface surface) {}
        };
        player.D = pending;
        player.Z = exo2Update(exo2Timeline(false), 5000).b;
        player.o = List.of(new H2.E_2());
        player.n = new H2.I0_2();
        new DispatchTask(3, player, update).run();
        return player;
    }

    @Test
    public void exo2UpdateAtZeroPendingReportsPositionInWindow() {
        H2.K0_2 child = exo2Timeline(false);
        H2.J_2 update = exo2Update(exo2Timeline(false, child), 2000);
        H2.F_2 player = run(2, update);
        assertArrayEquals(new Object[] {update.b, 1, 7, false, true, 4, 3000L, -1, false}, updated);
        assertSame(child, ((H2.E_2) player.o.get(0)).b);
    }

    @Test
    public void exo2UpdateWithOperationsPendingOnlyKeepsReasons() {
        H2.F_2 player = run(3, exo2Update(exo2Timeline(true), 0));
        assertNull(updated);
        assertEquals(List.of(1, 4, true, 7), List.of(player.D, player.E, player.F, player.G));
    }

    @Test
    public void media3UpdateReportsPositionInWindow() {
        i0.Y_2 timeline = new i0.Y_2() {
            public boolean p() { return false; }
            public void g(Object uid, b0.U_2 window) { window.e = 500; }
        };
        timeline.i = new b0.W_2[0];
        i0.T_2 info = new i0.T_2();
        info.a = timeline;
        info.b = new u0.D_2() { public boolean b() { return false; } };
        info.d = 2000;
        i0.v_2 player = new i0.v_2() {
            public void J(i0.T_2 info, int a, boolean b, int c, long d, int e, boolean f) {
                updated = new Object[] {info, a, b, c, d, e, f, F};
            }
        };
        player.D = 1;
        player.Z = info;
        player.o = List.of();
        player.n = new b0.U_2();
        W2.x_2 update = new W2.x_2();
        update.b = 1;
        update.d = true;
        update.f = 4;
        update.e = info;
        new DispatchTask(29, player, update).run();
        assertArrayEquals(new Object[] {info, 1, true, 4, 2500L, -1, false, false}, updated);
    }
}
