/** Replacement for WorkManager's WorkSpecDao implementation (R8 name); only the members the app's code uses. */
package U1;

public class s_2 {
    public q1.q_2 a;
}
