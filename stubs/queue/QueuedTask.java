package queue;

/** Replacement for a task scheduler's queued task; only the members the app's code uses. */
public class QueuedTask {
    public TaskSession session;
    public Runnable onStart;
}
