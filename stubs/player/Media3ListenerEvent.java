/** Replacement for a media3 listener-event lambda; only the members the app's code uses. */
package player;

public class Media3ListenerEvent {
    public final int kind;

    public Media3ListenerEvent(int kind) {
        this.kind = kind;
    }
}
