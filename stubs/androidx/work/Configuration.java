/** Replacement for WorkManager's Configuration; only the members the app's code uses. */
package androidx.work;

public class Configuration {
    /** The clock; the stand-in's default plays the system clock. */
    public Object clock = new Object();
}
