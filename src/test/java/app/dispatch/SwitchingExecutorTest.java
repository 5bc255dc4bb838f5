package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** SwitchingExecutor's three modes, and Listener.DEFAULT. */
public class SwitchingExecutorTest {
    private final List<Thread> ranOn = new ArrayList<>();

    @Test
    public void modeZeroDropsTheRunnable() throws InterruptedException {
        new SwitchingExecutor(0).execute(() -> ranOn.add(Thread.currentThread()));
        Thread.sleep(50);
        assertEquals(0, ranOn.size());
    }

    @Test
    public void modeOneRunsOnTheCallingThreadBeforeReturning() {
        new SwitchingExecutor(1).execute(() -> ranOn.add(Thread.currentThread()));
        assertEquals(List.of(Thread.currentThread()), ranOn);
    }

    @Test
    public void otherModesRunOnABackgroundThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new SwitchingExecutor(2).execute(() -> {
            ranOn.add(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn.get(0));
    }

    @Test
    public void listenerDefaultIsOneSharedKindOneValue() {
        assertSame(Listener.DEFAULT, Listener.DEFAULT);
        assertEquals(1, Listener.DEFAULT.kind);
    }
}
