/** Replacement for WorkManager's PreferenceDao; only the members the app's code uses. */
package androidx.work.impl.model;

public interface PreferenceDao {
    /** Inserts or replaces one preference. */
    void insertPreference(Preference preference);
}
