/** Replacement for the rendered-first-frame analytics event lambda; only the members the app's code uses. */
package player;

public class RenderedFirstFrameEvent {
    public final Object eventTime;
    public final Object output;
    public final long renderTimeMs;
    public final int kind;

    public RenderedFirstFrameEvent(Object eventTime, Object output, long renderTimeMs, int kind) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
        this.kind = kind;
    }
}
