/** Replacement for WorkManager's ConstraintTracker; only the members the app's code uses. */
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker {
    public Object currentState;
}
