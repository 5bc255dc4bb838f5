package app.dispatch;

/** Carries the future that DispatchTask case 12 completes. */
public class FutureHolder {
    public Object future;
}
