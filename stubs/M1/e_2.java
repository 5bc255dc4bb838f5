/** Replacement for WorkManager's ExecutionListener (R8 name); only the members the app's code uses. */
package M1;

public interface e_2 {
    void c(U1.j id, boolean needsReschedule);
}
