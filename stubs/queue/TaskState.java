package queue;

/** Replacement for a coroutine Job's active state; only the members the app's code uses. */
public interface TaskState {
    boolean isActive();
}
