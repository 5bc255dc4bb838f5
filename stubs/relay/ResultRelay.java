package relay;

/** Replacement for a result-forwarding callback of the library; only the members the app's code uses. */
public abstract class ResultRelay {

    public ResultRelay delegate;

    public abstract void deliver(Object result);
}
