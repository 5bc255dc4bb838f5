/** Replacement for WorkManager's Configuration; only the members the app's code uses. */
package androidx.work;

public class Configuration {
    public Object clock;
}
