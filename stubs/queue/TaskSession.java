package queue;

/** Replacement for a task scheduler's session; only the members the app's code uses. */
public abstract class TaskSession {

    public holder.Wrapper handle;
    public Runnable onAttach;

    public abstract Object key();
}
