package sched;

import java.util.HashMap;
import java.util.HashSet;

/** Replacement for a task scheduler of the library; only the members the app's code uses. */
public abstract class TaskScheduler {

    public final HashSet running = new HashSet();
    public final HashSet waiting = new HashSet();
    public final HashMap tasksByKey = new HashMap();

    public abstract void dispatch(queue.QueuedTask task);
}
