/** Replacement for WorkManager's WorkManagerImpl; only the members the app's code uses. */
package androidx.work.impl;

import androidx.work.Configuration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkManagerImpl {
    public Configuration configuration = new Configuration();
    public WorkDatabase workDatabase;
    /** Every id cancelled through CancelWorkRunnable.cancel, in order (stands in for telling the schedulers). */
    public final List<String> cancelled = new CopyOnWriteArrayList<>();
}
