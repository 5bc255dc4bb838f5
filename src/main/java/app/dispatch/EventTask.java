package app.dispatch;

/** Reports a timed event to the player's analytics, selected by {@code kind}. */
public final class EventTask implements Runnable {
    public final int kind;
    public final Object source;
    public final Object extra;
    public final long time;

    /**
     * The argument order differs from the field order: kind is last.
     */
    public EventTask(Object source, Object extra, long time, int kind) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
        this.time = time;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                {
                    i0.s_2 owner = (i0.s_2) ((U1.c_2) source).r;
                    i0.v_2 player = owner.p;
                    j0.c_2 analytics = player.q;
                    j0.a_2 eventTime = analytics.K();
                    Object extra;
                    analytics.L(eventTime, 26, new I2.c_2(eventTime, extra = this.extra, this.time, 2));
                    // Identity comparison. Listeners get event 26 only when extra is the same
                    // object as player.M.
                    if (player.M == extra) {
                        player.l.e(26, new i0.r_2(0));
                    }
                    return;
                }
            // Any kind other than 0 uses this second player type.
            default:
                {
                    H2.C_2 owner = (H2.C_2) ((U1.l_2) source).r;
                    H2.F_2 player = owner.p;
                    I2.f_2 analytics = player.r;
                    I2.a_2 eventTime = analytics.J();
                    Object extra;
                    analytics.K(eventTime, 26, new I2.c_2(eventTime, extra = this.extra, this.time, 0));
                    if (player.M == extra) {
                        player.l.i(26, new A4.a_2(25));
                    }
                    return;
                }
        }
    }
}
