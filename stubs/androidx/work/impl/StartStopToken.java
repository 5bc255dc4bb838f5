/** Replacement for WorkManager's StartStopToken; only the members the app's code uses. */
package androidx.work.impl;

public class StartStopToken {
}
