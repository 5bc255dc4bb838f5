/** Replacement for an ExoPlayer 2 listener-event lambda; only the members the app's code uses. */
package player;

public class Exo2ListenerEvent {
    public final int kind;

    public Exo2ListenerEvent(int kind) {
        this.kind = kind;
    }
}
