/** Replacement for WorkManager's ConstraintTracker (R8 name); only the members the app's code uses. */
package S1;

public class e_2 {
    public Object e;
}
