/** Replacement for androidx arch's DefaultTaskExecutor; only the members the app's code uses. */
package androidx.arch.core.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultTaskExecutor {
    /** The shared disk-IO pool: four daemon threads. */
    public final Executor diskIO = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "arch_disk_io");
        thread.setDaemon(true);
        return thread;
    });
}
