/** Replacement for a library lambda holding a player's component listener; only the members the app's code uses. */
package player;

public class EventSource {
    public final Object listener;

    public EventSource(Object listener) {
        this.listener = listener;
    }
}
