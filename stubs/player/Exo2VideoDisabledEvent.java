/** Replacement for an ExoPlayer 2 analytics-event lambda (the video-disabled one); only the members the app's code uses. */
package player;

public class Exo2VideoDisabledEvent {
    public final int kind;

    public Exo2VideoDisabledEvent(int kind) {
        this.kind = kind;
    }
}
