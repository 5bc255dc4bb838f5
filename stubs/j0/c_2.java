/** Replacement for media3's DefaultAnalyticsCollector (R8 name); only the members the app's code uses. */
package j0;

public abstract class c_2 {
    /** The collector's own period-queue tracker. */
    public final PeriodQueue s = new PeriodQueue();

    /** generateReadingMediaPeriodEventTime. */
    public abstract a_2 K();

    /** sendEvent. */
    public abstract void L(a_2 eventTime, int eventFlag, Object event);

    /** generateEventTime for a period id. */
    public abstract a_2 I(u0.D_2 periodId);

    /** MediaPeriodQueueTracker. */
    public static class PeriodQueue {
        /** The playing period id. */
        public Object e;
    }
}
