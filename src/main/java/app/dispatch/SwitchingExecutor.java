package app.dispatch;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/** Executor whose behaviour depends on {@code mode}: drop, run inline, or hand off to a background executor. */
public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    private final void discard(Runnable runnable) {}

    @Override
    public final void execute(Runnable runnable) {
        // Mode 0 drops the runnable and mode 1 runs it on the caller's thread. Any other mode
        // hands it to a shared background executor.
        switch (mode) {
            case 0:
                break;
            case 1:
                runnable.run();
                break;
            default:
                ArchTaskExecutor.getInstance().delegate.diskIO.execute(runnable);
                return;
        }
    }
}
