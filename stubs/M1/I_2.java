/** Replacement for WorkManager's WorkManagerImpl (R8 name); only the members the app's code uses. */
package M1;

import androidx.work.impl.WorkDatabase;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class I_2 {
    public Config b;
    /** The work database. */
    public WorkDatabase c;
    /** Every id cancelled through V1.i_2.a, in order (stands in for telling the schedulers). */
    public final List<String> cancelled = new CopyOnWriteArrayList<>();

    /** WorkManager's Configuration. */
    public static class Config {
        /** The clock. */
        public Object d;
    }
}
