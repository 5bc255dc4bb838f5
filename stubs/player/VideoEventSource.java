/** Replacement for a library lambda holding a player's listener, for video events; only the members the app's code uses. */
package player;

public class VideoEventSource {
    public final Object listener;

    public VideoEventSource(Object listener) {
        this.listener = listener;
    }
}
