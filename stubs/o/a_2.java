/** Replacement for androidx arch's ArchTaskExecutor (R8 name); only the members the app's code uses. */
package o;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class a_2 {
    private static volatile a_2 instance;

    public final Delegate a = new Delegate();

    /** Returns the single instance, creating it on first use. */
    public static a_2 a() {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    /** DefaultTaskExecutor. */
    public static class Delegate {
        /** The shared disk-IO pool: four daemon threads. */
        public final Executor b = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "arch_disk_io");
            thread.setDaemon(true);
            return thread;
        });
    }
}
