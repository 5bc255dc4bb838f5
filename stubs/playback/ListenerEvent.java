package playback;

/** Replacement for a merged ExoPlayer listener event lambda; only the members the app's code uses. */
public class ListenerEvent {

    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }
}
