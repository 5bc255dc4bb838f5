/** Replacement for WorkManager's SerialExecutorImpl; only the members the app's code uses. */
package androidx.work.impl.utils;

public interface SerialExecutorImpl {
    void scheduleNext();
}
