/** Replacement for ExoPlayer 2's Timeline; only the members the app's code uses. */
package com.google.android.exoplayer2;

public abstract class Timeline {
    public abstract boolean isEmpty();

    /** Fills period. */
    public abstract void getPeriodByUid(Object periodUid, Period period);

    public static class Period {
        public long positionInWindowUs;
    }
}
