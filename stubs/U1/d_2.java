/** Replacement for WorkManager's Preference (R8 name); only the members the app's code uses. */
package U1;

public class d_2 {
    public final String key;
    public final long value;

    public d_2(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
