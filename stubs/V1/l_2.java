/** Replacement for WorkManager's SerialExecutorImpl (R8 name); only the members the app's code uses. */
package V1;

public interface l_2 {
    void a();
}
