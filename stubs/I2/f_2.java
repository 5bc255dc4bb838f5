/** Replacement for ExoPlayer 2's DefaultAnalyticsCollector (R8 name); only the members the app's code uses. */
package I2;

import app.task.A_2;

public abstract class f_2 {
    /** The collector's own period-queue tracker. */
    public final PeriodQueue s = new PeriodQueue();

    /** generateReadingMediaPeriodEventTime. */
    public abstract a_2 J();

    /** sendEvent. */
    public abstract void K(a_2 eventTime, int eventFlag, Object event);

    /** generateEventTime for a period id. */
    public abstract a_2 H(A_2 periodId);

    /** MediaPeriodQueueTracker. */
    public static class PeriodQueue {
        /** The playing period id. */
        public Object e;
    }
}
