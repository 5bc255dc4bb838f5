/** Replacement for WorkManager's Preference; only the members the app's code uses. */
package androidx.work.impl.model;

public class Preference {
    public final String key;
    public final long value;

    public Preference(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
