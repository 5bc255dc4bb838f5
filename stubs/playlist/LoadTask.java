package playlist;

/** Replacement for an HLS playlist load task; only the members the app's code uses. */
public class LoadTask {
    public SessionCallbacks callbacks;
}
