/** Replacement for WorkManager's WorkDatabase (R8 member names); only the members the app's code uses. */
package androidx.work.impl;

public abstract class WorkDatabase {
    /** The work-spec DAO. */
    public abstract U1.s_2 u();

    /** The preference DAO. */
    public abstract PreferenceDao q();

    public interface PreferenceDao {
        /** Inserts or replaces one preference. */
        void P(U1.d_2 preference);
    }
}
