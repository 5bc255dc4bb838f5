/** Replacement for WorkManager's WorkGenerationalId; only the members the app's code uses. */
package androidx.work.impl.model;

public class WorkGenerationalId {
}
