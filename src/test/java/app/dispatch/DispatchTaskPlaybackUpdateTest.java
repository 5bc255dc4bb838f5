package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

/** Playback-info updates: kind 3 (ExoPlayer 2 types) and the default kind (media3 types). */
public class DispatchTaskPlaybackUpdateTest {
    private static final long UNSET = -9223372036854775807L;
    /** The player's update call: its arguments, then the pending-discontinuity flag at call time. */
    private Object[] updated;
    private final j3.y_2 currentPeriod = exo2Period(false);

    private static j3.y_2 exo2Period(boolean ad) {
        return new j3.y_2() {
            public boolean a() {
                return ad;
            }
        };
    }

    /** A timeline whose periods start 1000 into their window. */
    private static H2.z0_2 exo2Timeline(boolean empty, H2.K0_2... children) {
        H2.z0_2 timeline = new H2.z0_2() {
            public boolean p() {
                return empty;
            }

            public void g(Object uid, H2.I0_2 period) {
                period.t = 1000;
            }
        };
        timeline.w = children;
        return timeline;
    }

    private static H2.r0_2 exo2Info(H2.K0_2 timeline, j3.y_2 period, long position) {
        H2.r0_2 info = new H2.r0_2();
        info.a = timeline;
        info.b = period;
        info.d = position;
        info.s = position;
        return info;
    }

    /** A player on a one-period timeline at 5000, with `pending` operations outstanding. */
    private H2.F_2 exo2Player(int pending) {
        H2.F_2 player = new H2.F_2() {
            public void E(H2.r0_2 info, int a, int b, boolean c, boolean d, int e, long f, int g) {
                updated = new Object[] {info, a, b, c, d, e, f, g, F};
            }

            public void A(android.view.Surface surface) {}
        };
        player.D = pending;
        player.Z = exo2Info(exo2Timeline(false, exo2Timeline(false)), currentPeriod, 5000);
        player.o = Arrays.asList(new H2.E_2());
        player.n = new H2.I0_2();
        return player;
    }

    /** An update acknowledging 2 operations, with discontinuity reason 4 and play-when-ready reason 7. */
    private static H2.J_2 exo2Update(H2.r0_2 info) {
        H2.J_2 update = new H2.J_2();
        update.b = info;
        update.c = 2;
        update.d = true;
        update.e = 4;
        update.f = true;
        update.g = 7;
        return update;
    }

    @Test
    public void exo2UpdateAtZeroPendingSetsChildTimelinesAndReportsPositionInWindow() {
        H2.F_2 player = exo2Player(2);
        H2.K0_2 child = exo2Timeline(false);
        H2.J_2 update = exo2Update(exo2Info(exo2Timeline(false, child), exo2Period(false), 2000));
        new DispatchTask(3, player, update).run();
        assertArrayEquals(new Object[] {update.b, 1, 7, false, true, 4, 3000L, -1, false}, updated);
        assertSame(child, ((H2.E_2) player.o.get(0)).b);
    }

    @Test
    public void exo2UpdateWithOperationsStillPendingOnlyKeepsItsReasons() {
        H2.F_2 player = exo2Player(3);
        new DispatchTask(3, player, exo2Update(exo2Info(exo2Timeline(true), exo2Period(false), 0))).run();
        assertNull(updated);
        assertEquals(Arrays.asList(1, 4, true, 7), Arrays.asList(player.D, player.E, player.F, player.G));
    }

    @Test
    public void exo2UpdateAtTheSamePeriodAndPositionIsNoDiscontinuity() {
        H2.J_2 update = exo2Update(exo2Info(exo2Timeline(false, exo2Timeline(false)), currentPeriod, 5000));
        new DispatchTask(3, exo2Player(2), update).run();
        assertEquals(Arrays.asList(false, UNSET), Arrays.asList(updated[4], updated[6]));
    }

    @Test
    public void exo2UpdateToAnEmptyTimelineResetsTheMaskedPositionAndReportsTheRawPosition() {
        H2.F_2 player = exo2Player(2);
        player.a0 = 3;
        player.b0 = 99;
        new DispatchTask(3, player, exo2Update(exo2Info(exo2Timeline(true), exo2Period(false), 2000))).run();
        assertEquals(Arrays.asList(-1, 0L, 2000L), Arrays.asList(player.a0, player.b0, updated[6]));
    }

    @Test
    public void exo2UpdateWithAnotherNumberOfChildTimelinesThrows() {
        H2.J_2 update = exo2Update(exo2Info(exo2Timeline(false), exo2Period(false), 0));
        assertThrows(IllegalStateException.class, () -> new DispatchTask(3, exo2Player(2), update).run());
    }

    private static i0.Y_2 media3Timeline(boolean empty, b0.W_2... children) {
        i0.Y_2 timeline = new i0.Y_2() {
            public boolean p() {
                return empty;
            }

            public void g(Object uid, b0.U_2 period) {
                period.e = 500;
            }
        };
        timeline.i = children;
        return timeline;
    }

    private static i0.T_2 media3Info(b0.W_2 timeline, long position) {
        i0.T_2 info = new i0.T_2();
        info.a = timeline;
        info.b = new u0.D_2() {
            public boolean b() {
                return false;
            }
        };
        info.d = position;
        info.s = position;
        return info;
    }

    /** A media3 player with one pending operation, and an update with discontinuity reason 4. */
    private void runMedia3Update(i0.T_2 newInfo, int holders) {
        i0.v_2 player = new i0.v_2() {
            public void J(i0.T_2 info, int a, boolean b, int c, long d, int e, boolean f) {
                updated = new Object[] {info, a, b, c, d, e, f, F};
            }
        };
        player.D = 1;
        player.Z = media3Info(media3Timeline(false), 0);
        player.o = Arrays.asList(new i0.u_2[holders]);
        player.n = new b0.U_2();
        W2.x_2 update = new W2.x_2();
        update.b = 1;
        update.d = true;
        update.f = 4;
        update.e = newInfo;
        new DispatchTask(29, player, update).run();
    }

    @Test
    public void media3UpdateReportsPositionInWindow() {
        i0.T_2 info = media3Info(media3Timeline(false), 2000);
        runMedia3Update(info, 0);
        assertArrayEquals(new Object[] {info, 1, true, 4, 2500L, -1, false, false}, updated);
    }

    @Test
    public void media3UpdateWithAnotherNumberOfChildTimelinesThrows() {
        i0.T_2 info = media3Info(media3Timeline(false, media3Timeline(false)), 0);
        assertThrows(IllegalStateException.class, () -> runMedia3Update(info, 2));
    }
}
