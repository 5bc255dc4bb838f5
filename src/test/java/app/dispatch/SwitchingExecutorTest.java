/*
 * Checks which thread, if any, runs a Runnable given to SwitchingExecutor in modes 0, 1 and 2,
 * through a latch and a volatile field that the Runnable sets, and checks the kind held by
 * Listener.DEFAULT.
 */
package app.dispatch;

import static org.junit.Assert.*;

import java.util.concurrent.*;

import org.junit.Test;

/** SwitchingExecutor's three modes, and Listener.DEFAULT. */
public class SwitchingExecutorTest {
    private final CountDownLatch ran = new CountDownLatch(1);
    private volatile Thread ranOn;

    private void execute(int mode) {
        new SwitchingExecutor(mode).execute(() -> {
            ranOn = Thread.currentThread();
            ran.countDown();
        });
    }

    @Test
    public void modeZeroDropsTheRunnable() throws InterruptedException {
        execute(0);
        assertFalse(ran.await(50, TimeUnit.MILLISECONDS));
    }

    @Test
    public void modeOneRunsOnTheCallingThread() {
        execute(1);
        // No wait is needed here, because in mode 1 the Runnable has already run by the time
        // execute returns.
        assertSame(Thread.currentThread(), ranOn);
    }

    @Test
    public void otherModesRunOnABackgroundThread() throws InterruptedException {
        execute(2);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn);
    }

    @Test
    public void listenerDefaultHoldsKindOne() {
        assertEquals(1, Listener.DEFAULT.kind);
    }
}
