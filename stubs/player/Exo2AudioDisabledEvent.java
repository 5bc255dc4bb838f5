/** Replacement for an ExoPlayer 2 analytics-event lambda (the audio-disabled one); only the members the app's code uses. */
package player;

public class Exo2AudioDisabledEvent {
    public final int kind;

    public Exo2AudioDisabledEvent(int kind) {
        this.kind = kind;
    }
}
