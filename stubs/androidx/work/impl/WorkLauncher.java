/** Replacement for WorkManager's WorkLauncher; only the members the app's code uses. */
package androidx.work.impl;

public interface WorkLauncher {
    void stopWork(StartStopToken token, int stopReason);
}
