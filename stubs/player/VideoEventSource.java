/** Replacement for a library lambda holding a player's component listener for video events; only the members the app's code uses. */
package player;

public class VideoEventSource {
    public Object listener;
}
