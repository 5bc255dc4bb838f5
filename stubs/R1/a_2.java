/** Replacement for WorkManager's ConstraintListener (R8 name); only the members the app's code uses. */
package R1;

public interface a_2 {
    void a(Object state);
}
