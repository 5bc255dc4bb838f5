package work;

/** Replacement for a serial executor; only the members the app's code uses. */
public interface SerialRunner {
    void scheduleNext();
}
