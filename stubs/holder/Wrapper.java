package holder;

/** Replacement for a coroutine state holder of the library; only the members the app's code uses. */
public class Wrapper {
    public queue.TaskState value;
}
