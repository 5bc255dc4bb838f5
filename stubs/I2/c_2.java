/** Replacement for the rendered-first-frame analytics event lambda (R8 name); only the members the app's code uses. */
package I2;

public class c_2 {
    public final Object eventTime;
    public final Object output;
    public final long renderTimeMs;
    public final int kind;

    public c_2(Object eventTime, Object output, long renderTimeMs, int kind) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
        this.kind = kind;
    }
}
