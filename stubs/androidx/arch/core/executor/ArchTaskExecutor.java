/** Replacement for androidx arch's ArchTaskExecutor; only the members the app's code uses. */
package androidx.arch.core.executor;

public class ArchTaskExecutor {
    private static volatile ArchTaskExecutor instance;

    public final DefaultTaskExecutor delegate = new DefaultTaskExecutor();

    /** Returns the single instance, creating it on first use. */
    public static ArchTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (instance == null) {
                    instance = new ArchTaskExecutor();
                }
            }
        }
        return instance;
    }
}
