/** Replacement for WorkManager's ConstraintListener; only the members the app's code uses. */
package androidx.work.impl.constraints;

public interface ConstraintListener {
    void onConstraintChanged(Object newValue);
}
